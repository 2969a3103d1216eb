// Stand-in for the ad service (com.google.android.gms.ads), which is not served here: the members the app calls, no network.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
