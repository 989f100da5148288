/*
 * Adds an HTTP Basic Authorization header, built from one user and password, to every request that
 * passes through the OkHttp chain, then forwards the request unchanged otherwise.
 */
package com.ralvivan.hrms.retrofit;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BasicAuthInterceptor implements Interceptor {

    private final String credentials;

    public BasicAuthInterceptor(String user, String password) {
        // The header value is encoded once here and reused for every request.
        this.credentials = Credentials.basic(user, password);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any Authorization header the request already had instead of adding a
        // second one.
        Request request = chain.request().newBuilder()
                .header("Authorization", credentials).build();
        return chain.proceed(request);
    }
}
