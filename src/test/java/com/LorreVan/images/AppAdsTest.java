/*
 * Robolectric tests of App's interstitial flow. Each test resets the static policy to NORMAL and
 * screenindex to 3, then counts ONSHOWADBRODCAST3 broadcasts on a receiver registered on the
 * application. After each call the main looper is run, so posted work and broadcasts are delivered
 * before counting. Together the tests fix the alternating showAd behaviour, the difference between
 * the two showAdExp variants, the delayed reload after a failed load, and silence under NONE.
 */
package com.LorreVan.images;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.LorreVan.images.API.AppConstant;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * App's interstitial steps and the broadcasts that let a screen move on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppAdsTest {
    private App app;
    /**
     * Cumulative within a test, so each assertion states the running total, not a per-call count.
     */
    private int broadcasts;

    @Before
    public void listen() {
        app = (App) RuntimeEnvironment.getApplication();
        // These are static fields, so they are set again before every test instead of carrying
        // over from an earlier one.
        App.policy = AppConstant.Policy.NORMAL;
        App.screenindex = 3;
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts++;
            }
        }, new IntentFilter(App.ONSHOWADBRODCAST3));
    }

    private int broadcastsAfter(Runnable call) {
        call.run();
        // Running queued main-thread work delivers any broadcast before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        return broadcasts;
    }

    @Test
    public void showAdBroadcastsOnOddCallsAndShowsTheAdOnEvenOnes() {
        // Trace: call 1 broadcasts at once (1). Call 2 shows the ad, whose close broadcasts (2)
        // and loads another. Call 3 broadcasts again (3).
        assertEquals(1, broadcastsAfter(app::showAd));
        // The ad is shown; its close broadcasts and loads the next one.
        assertEquals(2, broadcastsAfter(app::showAd));
        assertEquals(true, app.interstitialAd.isLoaded());
        assertEquals(3, broadcastsAfter(app::showAd));
        // A fresh, unloaded ad gives the even call nothing to show, so the count stays at 3.
        app.interstitialAd = new InterstitialAd(app);
        assertEquals(3, broadcastsAfter(app::showAd));
    }

    @Test
    public void showAdExpAlwaysBroadcastsAndShowAdExpNoOnlyWithAnAd() {
        // showAdExp broadcasts whether or not an ad is loaded, while showAdExpNo broadcasts only
        // when one is loaded.
        assertEquals(1, broadcastsAfter(app::showAdExp));
        assertEquals(2, broadcastsAfter(app::showAdExpNo));
        app.interstitialAd = new InterstitialAd(app);
        assertEquals(3, broadcastsAfter(app::showAdExp));
        assertEquals(3, broadcastsAfter(app::showAdExpNo));
    }

    @Test
    public void failedLoadIsTriedAgainAfterAPauseNotAtOnce() {
        final AdListener[] listener = new AdListener[1];
        final int[] loads = new int[1];
        // This subclass captures the listener App installs and counts load requests instead of
        // loading, so the retry timing can be observed.
        app.interstitialAd = new InterstitialAd(app) {
            @Override
            public void setAdListener(AdListener adListener) {
                listener[0] = adListener;
            }

            @Override
            public void loadAd(AdRequest adRequest) {
                loads[0]++;
            }
        };
        app.requestAd();
        // The failed load alone lets the screen move on: one broadcast follows at once, and no
        // second load happens yet.
        listener[0].onAdFailedToLoad(2);
        assertEquals(1, broadcastsAfter(() -> { }));
        assertEquals(1, loads[0]);
        // Advancing the looper clock by thirty seconds is what releases the retried load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(2, loads[0]);
    }

    @Test
    public void nothingIsBroadcastUnderPolicyNone() {
        // Under NONE neither call broadcasts, even the first one that would broadcast under
        // NORMAL.
        App.policy = AppConstant.Policy.NONE;
        assertEquals(0, broadcastsAfter(app::showAd));
        assertEquals(0, broadcastsAfter(app::showAd));
    }
}
