/*
 * Keeps one process-wide instance holding the lists the screens share, and one interstitial ad
 * that loads at start, loads again after each close, and loads again 30 s after each failed load.
 * After an ad closes or fails, it broadcasts the action chosen by screenindex so that the screen
 * registered for that action can go on. A broadcast also goes out when showAdExp finds no loaded
 * ad, or when showAd skips its turn. The static policy, set by the splash screen, turns these
 * broadcasts off when it is NONE.
 */
package com.LorreVan.images;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;

import com.LorreVan.images.API.AppConstant;
import com.LorreVan.images.API.L;
import com.LorreVan.images.Model.Category;
import com.LorreVan.images.Model.NewaModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class App extends Application {
    /**
     * Set in onCreate; getInstance returns null until the Application has been created.
     */
    private static App app;
    public ArrayList<NewaModel> imageModelsCat = new ArrayList<NewaModel>();
    /**
     * MainTabActivity fills this list and imageCate from the feed reply, and clears them only when
     * a reply reports Success.
     */
    public ArrayList<NewaModel> imageModels = new ArrayList<NewaModel>();
    public ArrayList<Category> imageCate = new ArrayList<Category>();
    /**
     * Counts showAd calls since the process started; its parity decides whether a call tries the
     * ad.
     */
    public int countAdd;
    /**
     * The last selected tab position, written by MainTabActivity's tab listener.
     */
    public static int currentTab;
    /**
     * Chooses the action sendbrodcast sends: values 1 to 4 map to the four actions, and any other
     * value sends nothing. The splash screen sets 1.
     */
    public static int screenindex = 1;
    /**
     * Broadcast actions; a screen registers a receiver for one of them to learn that an ad closed,
     * failed or was skipped.
     */
    public static String ONSHOWADBRODCAST1 = "ShowAdBrodcast1";
    public static String ONSHOWADBRODCAST2 = "ShowAdBrodcast2";
    public static String ONSHOWADBRODCAST3 = "ShowAdBrodcast3";
    public static String ONSHOWADBRODCAST4 = "ShowAdBrodcast4";

    public InterstitialAd interstitialAd;
    /**
     * The ad policy taken from the splash screen's server reply; NONE silences sendbrodcast.
     * Before anything sets it the value is null, which is not NONE, so broadcasts still go out.
     */
    public static AppConstant.Policy policy;

    public static App getInstance() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A VM policy built with no detect options replaces the default, so no VM-level checks are
        // active.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        app = this;

        // The ad is made and its first load starts when the process starts, so it may be ready by
        // the time the splash screen asks for it.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admodfull));
        requestAd();
    }

    /**
     * Starts a load and then sets a listener on the same ad, so each call replaces the listener.
     * The listener calls this method again after a close and 30 s after a failure, which keeps the
     * ad reloading for the life of the process.
     */
    public void requestAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("", "onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.e("", "onAdOpened");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // An interstitial shows only once, so a new one is loaded as soon as this one
                // closes.
                requestAd();
                Log.e("", "onAdClosed");
                // Tells the current screen the ad is gone so it can move on.
                sendbrodcast();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // A failed load is tried again after 30 s, not at once, and the screen is still
                // notified so it can move on without an ad.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestAd();
                    }
                }, 30000);
                Log.e("", "onAdFailedToLoad" + errorCode);
                sendbrodcast();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.e("", "onAdLeftApplication");
            }
        });
    }

    /**
     * Sends nothing when policy is NONE. Otherwise it sends the action for screenindex; for
     * example, screenindex 1 sends ONSHOWADBRODCAST1, which SplashActivity listens for.
     */
    public void sendbrodcast() {
        if (policy != AppConstant.Policy.NONE) {
            L.e("");
            if (App.screenindex == 1) {
                L.e("");
                sendBroadcast(new Intent(App.ONSHOWADBRODCAST1));
            }else if (App.screenindex == 2) {
                L.e("");
                sendBroadcast(new Intent(App.ONSHOWADBRODCAST2));
            } else if (App.screenindex == 3) {
                L.e("");
                sendBroadcast(new Intent(App.ONSHOWADBRODCAST3));
            } else if (App.screenindex == 4) {
                L.e("");
                sendBroadcast(new Intent(App.ONSHOWADBRODCAST4));
            }
        }
    }

    /**
     * Tries the ad only on every second call. Call 1 (countAdd 1, odd) broadcasts at once. Call 2
     * shows the ad if it is loaded, and the broadcast then comes from onAdClosed. An even call
     * with no loaded ad sends nothing.
     */
    public void showAd() {
        countAdd++;
        if (countAdd % 2 == 0) {
            Log.e("", "interstitialAd.isLoaded()->" + interstitialAd.isLoaded());
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } else {
            sendbrodcast();
        }
    }

    /**
     * Shows the ad when it is loaded and otherwise broadcasts at once, so the caller hears back
     * either way: from onAdClosed after the ad, or from here.
     */
    public void showAdExp() {
        Log.e("", "interstitialAd.isLoaded()->" + interstitialAd.isLoaded());

        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            sendbrodcast();
        }
    }

    /**
     * Shows a loaded ad with no fallback. When no ad is loaded nothing is broadcast.
     */
    public void showAdExpNo() {
        Log.e("", "interstitialAd.isLoaded()->" + interstitialAd.isLoaded());

        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }


}
