package com.LorreVan.images.API;

import android.util.Log;

/**
 * Log helper called at each step.
 */
public class L {
    private static final String TAG = "Quotes";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
