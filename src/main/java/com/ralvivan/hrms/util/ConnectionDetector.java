/*
 * Answers whether the device is online by asking the system ConnectivityManager about the active
 * network on each call, with nothing cached between calls.
 */
package com.ralvivan.hrms.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network right now.
 */
public class ConnectionDetector {

    private final Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A missing active network (null) counts as offline. So does a network that exists but is
        // not yet connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
