/*
 * Shared base for screens. onCreate caches the App, initToolbar wires the toolbar's back and share
 * buttons, and initBanner adds a smart banner and applies the ad policy to it. Both init methods
 * look up views, so they must run after setContentView. checkPolicyandSet needs initBanner first,
 * because adMobLayout is set there. interstitialAd is not assigned in this class, so requestAd
 * relies on it being set elsewhere.
 */
package com.LorreVan.images;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LorreVan.images.API.AppConstant;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * What every screen but the splash shares: the App, an interstitial, the banner and sharing.
 */
public class BaseActivity extends AppCompatActivity {

    public App app;
    public InterstitialAd interstitialAd;
    LinearLayout adMobLayout;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast succeeds only while the manifest names App as the application class; otherwise
        // it throws ClassCastException.
        app = (App) getApplication();
    }

    /**
     * Precondition: interstitialAd must already be set, since this method only builds a plain
     * request and loads it.
     */
    public void requestAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * The shared text is the app name followed by a store link built from the running package
     * name, offered through a chooser.
     */
    public void shareApp() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)
                + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(share, getString(R.string.app_name)));
    }

    /**
     * Hides the banner when the policy is NONE, shows it otherwise.
     */
    public void checkPolicyandSet() {
        // Only NONE hides the banner; ALL and NORMAL both show it.
        if (App.policy == AppConstant.Policy.NONE) {
            adMobLayout.setVisibility(View.GONE);
        } else {
            adMobLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The included toolbar: back finishes, share calls shareApp, and the given title.
     */
    void initToolbar(String title) {
        ((TextView) findViewById(R.id.ivTitelToolbar)).setText(title);
        findViewById(R.id.imgBackToolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.imgShareToolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });
    }

    /**
     * The banner in lladverties, shown or hidden by the policy.
     */
    void initBanner() {
        // adMobLayout is assigned here, which is what makes checkPolicyandSet usable afterwards.
        adMobLayout = (LinearLayout) findViewById(R.id.lladverties);
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.admobbottom));
        adMobLayout.addView(adView);
        // The banner loads before the policy check, so under NONE it still loads but stays hidden.
        adView.loadAd(new AdRequest.Builder().build());
        checkPolicyandSet();
    }
}
