/*
 * Lazily builds and caches one Retrofit instance for RequestInterface, joining an OkHttp client
 * (credentials from BuildConfig, a single-request dispatcher, long timeouts) to a Gson converter.
 * getInstance() creates it on the first call and returns the same object afterwards.
 */
package com.ralvivan.hrms.retrofit;

import android.content.Context;

import com.google.gson.Gson;
import com.ralvivan.hrms.BuildConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static Retrofit retrofit;
    private static Context ctx;

    private RetrofitClient(Context context) {
        ctx = context;
    }

    public static Retrofit getInstance() {
        if (retrofit == null) {
            BasicAuthInterceptor interceptor = new BasicAuthInterceptor(BuildConfig.Url_User, BuildConfig.Url_Pass);

            // Only one request is executed at a time
            Dispatcher dispatcher = new Dispatcher();
            // This limit applies only to calls started with enqueue(), which wait in a queue;
            // execute() runs on the caller's thread without it.
            dispatcher.setMaxRequests(1);

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(50, TimeUnit.SECONDS)
                    .readTimeout(50, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(interceptor)
                    .dispatcher(dispatcher)
                    .build();

            Gson gson = new Gson();

            // Base_URL must end with a slash, or Retrofit rejects it when building.
            retrofit = new Retrofit.Builder()
                    .baseUrl(BuildConfig.Base_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build();
        }
        return retrofit;
    }




}
