/*
 * Shows the app version for 2 s, then listens for App's first ad broadcast and posts the ad-policy
 * request. The reply sets App.policy and then either shows App's interstitial, after which App's
 * broadcast opens MainTabActivity, or opens MainTabActivity at once. An error or an unreadable
 * reply also opens it, and leaving early cancels the delayed step.
 */
package com.LorreVan.images;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.LorreVan.images.API.AppConstant;
import com.LorreVan.images.API.L;
import com.LorreVan.images.API.RequestApiController;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements RequestApiController.AsyncTaskCompleteListener {

    private TextView copyright;
    private final int SPLASH_DISPLAY_LENGTH = 2000;
    private final int REQUESTCODE_ADSAPI = 2;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // NORMAL until the reply says otherwise, so App's broadcasts still work if the policy
        // reply never arrives.
        App.policy = AppConstant.Policy.NORMAL;
        copyright = (TextView) findViewById(R.id.copyright);

        try {
            final PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // versionName fills the format placeholder in the version string resource; a failure
            // only leaves the text unset.
            String version = String.format(getString(R.string.version), info.versionName);
            copyright.setText(version);
        } catch (final Exception e) {
            e.printStackTrace();
        }


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // screenindex 1 and this receiver together route App's next broadcast to this
                // screen.
                App.screenindex = 1;
                SplashActivity.this.registerReceiver(breciver, new IntentFilter(App.ONSHOWADBRODCAST1));
                checkAdPolicy();
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    public void checkAdPolicy() {

        // getTimeInMillis gives the same epoch millisecond count in any time zone, so time is the
        // current instant.
        Calendar cSchedStartCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        cSchedStartCal.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        long time = cSchedStartCal.getTimeInMillis();

        Map<String, String> map = new HashMap<String, String>();
        map.put("url", "http://apps.quotesfeed.example/siteadmin/Ads.php?");
        map.put("apackage", getApplicationContext().getPackageName());
        map.put("time", String.valueOf(time));
        // Request code 2 marks the reply for onTaskCompleted.
        new RequestApiController(SplashActivity.this, map, false, REQUESTCODE_ADSAPI, "POST", SplashActivity.this);
    }

    /**
     * Any ONSHOWADBRODCAST1 from App opens the main screen. App sends it after the ad closes or
     * fails, or when showAdExp finds no loaded ad.
     */
    BroadcastReceiver breciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.e("");
            startMainScreen(MainTabActivity.class);

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on each resume so App's broadcast reaches this screen after the user
        // returns to it.
        App.screenindex = 1;
        registerReceiver(breciver, new IntentFilter(App.ONSHOWADBRODCAST1));
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException. It is
     * caught so a later call, such as the one in onDestroy, carries on.
     */
    private void startMainScreen(Class<?> startClass) {
        L.e("");
        try {
            unregisterReceiver(breciver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        Intent mainIntent = new Intent(SplashActivity.this, startClass);
        SplashActivity.this.startActivity(mainIntent);
        // finish removes the splash from the back stack, so pressing back does not return to it.
        SplashActivity.this.finish();

    }

    @Override
    public void onTaskCompleted(String response, boolean requestLoading, int requestCode) {
        try {
            if (requestCode == REQUESTCODE_ADSAPI) {
                // A reply that can't be read, one without "msg" say, goes to the main screen as
                // a failed request does.
                if (response != null) {
                    JSONObject jobj = new JSONObject(response);
                    String jsonresponse = jobj.getString("msg");
                    // Matched without regard to case: "All" gives ALL, "none" gives NONE, and any
                    // other text gives NORMAL.
                    if (jsonresponse.equalsIgnoreCase("All")) {
                        App.policy = AppConstant.Policy.ALL;
                    } else if (jsonresponse.equalsIgnoreCase("none")) {
                        App.policy = AppConstant.Policy.NONE;
                    } else {
                        App.policy = AppConstant.Policy.NORMAL;
                    }


                    // Under NONE, App sends no broadcast, so the main screen is opened directly
                    // here. Otherwise the receiver waits for the broadcast that follows the ad.
                    if (App.getInstance().interstitialAd.isLoaded() && App.policy != AppConstant.Policy.NONE) {
                        L.e("");
                        App.screenindex = 1;
                        registerReceiver(breciver, new IntentFilter(App.ONSHOWADBRODCAST1));
                        App.getInstance().showAdExp();

                    } else {
                        L.e("");
                        startMainScreen(MainTabActivity.class);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            startMainScreen(MainTabActivity.class);
        }
    }

    @Override
    public void onError(Object error, boolean requestLoading, int requestCode) {
        // A failed policy request leaves the policy at NORMAL and opens the main screen.
        startMainScreen(MainTabActivity.class);

    }

    /**
     * Leaving the splash during the wait cancels it, so the policy is not asked once the splash
     * has gone, and lets go of the receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        try {
            unregisterReceiver(breciver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
