/*
 * Shows one image full screen in a zoomable TouchImageView. Picasso loads the URL passed as the
 * "data" extra, or the launcher icon when that extra is an empty string. The toolbar offers back
 * (finish) and share, and a smart banner is loaded into the bottom layout. On rotation, the
 * toolbar and banner are hidden in landscape and shown again in portrait, and the zoom is reset in
 * both cases.
 */
package com.LorreVan.images;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LorreVan.images.Componant.TouchImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

public class FullScreenImageActivity extends BaseActivity {

    public Toolbar toolbar;
    ImageView imgBackToolbar, imgShareToolbar;
    TextView ivTitelToolbar;
    TouchImageView imgpageritem;
    /**
     * The image URL from the starting intent's "data" extra.
     */
    public String urldata;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        imgBackToolbar = (ImageView) findViewById(R.id.imgBackToolbar);
        imgShareToolbar = (ImageView) findViewById(R.id.imgShareToolbar);
        ivTitelToolbar = (TextView) findViewById(R.id.ivTitelToolbar);
        imgpageritem = (TouchImageView) findViewById(R.id.img_pager_item);


        Intent intent = getIntent();
        urldata = intent.getStringExtra("data");

        if (!urldata.equals("")) {
            Picasso.with(this).load(urldata).into(imgpageritem);
        } else {

            // The same icon serves as placeholder and error image, so it shows both while loading
            // and on failure.
            Picasso.with(this).load(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                    .placeholder(R.mipmap.ic_launcher)
                    .into(imgpageritem);
        }

        ivTitelToolbar.setText(getString(R.string.app_name));


        imgBackToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imgShareToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });


        // adMobLayout and adView are inherited fields; the banner view is added to the layout
        // before its load starts.
        adMobLayout = (LinearLayout)findViewById(R.id.lladverties);
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.admobbottom));

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adMobLayout.addView(adView);
        adView.loadAd(adRequest);
        checkPolicyandSet();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only when the activity handles orientation changes itself; otherwise
        // the activity is recreated and onCreate runs again. In landscape the image gets the whole
        // screen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toolbar.setVisibility(View.GONE);
            adMobLayout.setVisibility(View.GONE);
            imgpageritem.resetZoom();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            toolbar.setVisibility(View.VISIBLE);
            adMobLayout.setVisibility(View.VISIBLE);
            imgpageritem.resetZoom();
        }
    }


}
