// Stand-in for the ad service (com.google.android.gms.ads), which is not served here: the members the app calls, no network.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * loadAd makes an ad ready at once; show() takes it and, as if the person closed it straight
 * away, calls onAdOpened then onAdClosed.
 */
public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
