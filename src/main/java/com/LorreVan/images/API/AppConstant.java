package com.LorreVan.images.API;

public class AppConstant {

    /**
     * The ad policy that SplashActivity sets from the server's "msg".
     */
    public enum Policy {
        ALL, NONE, NORMAL
    }
}
