package com.LorreVan.images.API;

public class AppUtils {

    /**
     * The current time in epoch millis.
     */
    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }
}
