/*
 * Runs the main screen. It starts this activity's own interstitial, sends an install report until
 * one is answered, and posts the feed request whose reply (request code 1) fills App's shared
 * quote and category lists. The reply handler then builds the tab bar and a ViewPager with a
 * StaggredFragment under "All" and, when categories exist, a CategoryFragment under a second tab.
 * Tab selection and page swipes are kept in step both ways. addQuotes turns each quote into a
 * NewaModel with a width and height sized for a two-column grid.
 */
package com.LorreVan.images;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LorreVan.images.API.AppUtils;
import com.LorreVan.images.API.L;
import com.LorreVan.images.API.RequestApiController;
import com.LorreVan.images.Model.Category;
import com.LorreVan.images.Model.NewaModel;
import com.LorreVan.images.fragment.BaseFragment;
import com.LorreVan.images.fragment.CategoryFragment;
import com.LorreVan.images.fragment.StaggredFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainTabActivity extends BaseActivity implements RequestApiController.AsyncTaskCompleteListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    ImageView imgBackToolbar, imgShareToolbar;
    TextView ivTitelToolbar;
    StaggredFragment staggredFragment;
    CategoryFragment categoryFragment;
    /**
     * Tab titles, filled by createTabView; each index matches its tab position.
     */
    private final String LABEL[] = new String[2];
    public MyPreference myPreference;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);

        // interstitialAd and requestAd are inherited; this assigns this activity its own ad
        // object, separate from the one App keeps.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admodfull));
        requestAd();

        myPreference = new MyPreference(MainTabActivity.this);

        imgBackToolbar = (ImageView) findViewById(R.id.imgBackToolbar);
        imgShareToolbar = (ImageView) findViewById(R.id.imgShareToolbar);
        ivTitelToolbar = (TextView) findViewById(R.id.ivTitelToolbar);
        ivTitelToolbar.setText(getString(R.string.app_name));


        // isFirstimeOpen is true only after a code-2 reply has stored the flag, so the install
        // report is sent on every launch until one reply comes back.
        if (!myPreference.isFirstimeOpen()) {
            installsAPI();
        }


        // The feed request. Its reply returns to onTaskCompleted under request code 1, which
        // parses it and builds the tabs. The time field is the current epoch millisecond count.
        Map<String, String> map = new HashMap<String, String>();
        map.put("url", "http://apps.quotesfeed.example/APIs/quotes/Quotes/Jesus-Quotes/Telugu/");
        map.put("apackage", getApplicationContext().getPackageName());
        map.put("cid", "1163");
        map.put("disprecs", "all");
        map.put("time", "" + System.currentTimeMillis());
        new RequestApiController(MainTabActivity.this, map, true, 1, "POST", MainTabActivity.this);

        imgBackToolbar.setVisibility(View.GONE);


        adMobLayout = (LinearLayout) findViewById(R.id.lladverties);
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.admobbottom));

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adMobLayout.addView(adView);
        adView.loadAd(adRequest);

        imgShareToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });
    }

    /**
     * Inflates a tab view titled LABEL[position]. Positions 0 and 1 get the same colour selector
     * and centring; any other position returns the view with its title untouched.
     */
    public View createTabView(final int position) {
        View cview = LayoutInflater.from(MainTabActivity.this).inflate(R.layout.tabs_custome, null);
        final TextView ivTitle = (TextView) cview.findViewById(R.id.tab_title);

        LABEL[0] = "All";
        LABEL[1] = "Languages";


        if (position == 0) {

            ivTitle.setTextColor(getResources().getColorStateList(R.color.group_text_selector));
            ivTitle.setGravity(Gravity.CENTER);
            ivTitle.setText(LABEL[position]);
        } else if (position == 1) {
            ivTitle.setTextColor(getResources().getColorStateList(R.color.group_text_selector));
            ivTitle.setGravity(Gravity.CENTER);
            ivTitle.setText(LABEL[position]);
        }

        return cview;
    }

    /**
     * The install report, sent under request code 2. Token and time come from two separate
     * getTimeStamp calls.
     */
    private void installsAPI() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("url", "http://apps.quotesfeed.example/siteadmin/installs.php?");
        map.put("apackage", getApplicationContext().getPackageName());
        map.put("token", String.valueOf(AppUtils.getTimeStamp()));
        map.put("dtype", "Android");
        map.put("time", String.valueOf(AppUtils.getTimeStamp()));
        new RequestApiController(MainTabActivity.this, map, true, 2, "POST", MainTabActivity.this);
    }

    /**
     * The page count is fixed when the adapter is made, from the tab count: 1 with no categories,
     * 2 otherwise. Each fragment it creates is also stored in an activity field so the tab
     * listener can reach it.
     */
    class PagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;

        public PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {

            // Positions other than 0 and 1 return null.
            BaseFragment f = null;
            switch (position) {
                case 0:

                    staggredFragment = StaggredFragment.getInstance();
                    f = staggredFragment;


                    break;

                case 1:

                    categoryFragment = CategoryFragment.getInstance();
                    f = categoryFragment;

                    break;

            }
            return f;
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    /**
     * Adds the feed's quotes to list, sized for the 2-column grid: an entry with an image from its
     * image_width and image_height, one without as "Text". StaggeredListActivity shares it.
     */
    static void addQuotes(Context context, JSONArray jMainArrq, ArrayList<NewaModel> list) throws JSONException {
        if (jMainArrq.length() > 0) {
            for (int i = 0; i < jMainArrq.length(); i++) {
                // getJSONObject and getString throw JSONException when an entry or key is missing.
                // That ends the loop, keeps the quotes added so far, and makes onTaskCompleted
                // skip building the tabs.
                JSONObject jsub = jMainArrq.getJSONObject(i);

                NewaModel nm = new NewaModel();
                nm.id = jsub.getString("id");
                nm.title = jsub.getString("title");
                nm.image = jsub.getString("image");
                nm.date = jsub.getString("date");
                nm.long_description = jsub.getString("long_description");

                // An empty image string marks a text quote, which the else branch sizes.
                if (!TextUtils.isEmpty(nm.image)) {
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    DisplayMetrics metrics = new DisplayMetrics();
                    display.getMetrics(metrics);
                    int width = metrics.widthPixels;

                    // ratio is image_height divided by image_width. A quote with a
                    // non-numeric size is left out, and the rest still show. For example,
                    // with a 1080 px screen and a 600×800 image: ratio 1.333, height
                    // 1440, halved to 540×720.
                    float ratio;
                    try {
                        ratio = Integer.parseInt(jsub.getString("image_height")) / (float) Integer.parseInt(jsub.getString("image_width"));
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    int height = (int) (width * ratio);
                    width = width / 2;
                    height = height / 2;

                    nm.type = "Image";
                    nm.width = width;
                    nm.height = height;
                    // nm.ratio is taken again from the halved, truncated ints, so it
                    // can drift slightly from the source ratio. With an odd screen
                    // width of 1081, for example, the width becomes 540.
                    nm.ratio = nm.height / (float) nm.width;
                } else {
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    DisplayMetrics metrics = new DisplayMetrics();
                    display.getMetrics(metrics);
                    int width = metrics.widthPixels;

                    // A text quote gets a height of twice the screen width, and then both sides
                    // are halved. A 1080 px screen gives 540×1080, ratio 2.0.
                    int height = width * 2;
                    width = width / 2;
                    height = height / 2;

                    nm.width = width;
                    nm.height = height;
                    nm.ratio = nm.height / (float) nm.width;
                    nm.type = "Text";
                }

                // Entries are appended; onTaskCompleted clears App.imageModels before calling
                // this.
                list.add(nm);
            }
        }
    }

    @Override
    public void onTaskCompleted(String response, boolean status, int requestcode) {
        L.e("");
        if (response != null) {
            if (requestcode == 1) {
                try {

                    JSONObject jmain = new JSONObject(response);
                    // A reply without "status" throws and lands in the catch below, so the tabs
                    // are skipped.
                    String sts = jmain.getString("status");
                    // Only "Success" clears and refills the shared lists. Any other status shows
                    // "msg" (or, with none, the status) and keeps the earlier contents, but the
                    // tabs are still built below.
                    if (sts.equals("Success")) {
                        ((App) getApplicationContext()).imageModels.clear();
                        ((App) getApplicationContext()).imageCate.clear();

                        // On Success, both "Categories" and "Quotes" must be present. getJSONArray
                        // throws if either is missing, after the lists have already been cleared.
                        JSONArray jcateArrq = jmain.getJSONArray("Categories");

                        if (jcateArrq.length() > 0) {
                            for (int i = 0; i < jcateArrq.length(); i++) {
                                JSONObject jsub = jcateArrq.getJSONObject(i);
                                Category ct = new Category();
                                ct.id = jsub.getString("id");
                                ct.name = jsub.getString("name");
                                ct.image = jsub.getString("image");

                                ((App) getApplicationContext()).imageCate.add(ct);
                            }

                        }

                        JSONArray jMainArrq = jmain.getJSONArray("Quotes");
                        addQuotes(MainTabActivity.this, jMainArrq, ((App) getApplicationContext()).imageModels);
                    } else {
                        Toast.makeText(MainTabActivity.this, jmain.optString("msg", sts), Toast.LENGTH_LONG).show();
                    }

                    // The tabs are built on each code-1 reply that parses. The "All" tab is always
                    // added. A second tab is added only if the category list is non-empty;
                    // otherwise the whole tab bar is hidden and the pager has one page.
                    tabLayout = (TabLayout) findViewById(R.id.tab_layout);
                    tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(0)));
                    if (((App) getApplicationContext()).imageCate.size() > 0) {
                        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(1)));
                    } else {
                        tabLayout.setVisibility(View.GONE);
                    }

                    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

                    viewPager = (ViewPager) findViewById(R.id.pager);
                    final PagerAdapter adapter = new PagerAdapter
                            (getSupportFragmentManager(), tabLayout.getTabCount());
                    viewPager.setAdapter(adapter);
                    // Swipes move the tab highlight, and the tab listener below moves the pager,
                    // so the two stay in step.
                    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                    tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            App.currentTab = tab.getPosition();
                            switch (tab.getPosition()) {
                                case 0:
                                    if (staggredFragment != null) {

                                    }
                                    break;
                                case 1:
                                    if (categoryFragment != null) {

                                    }
                                    break;
                            }
                            viewPager.setCurrentItem(tab.getPosition());
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestcode == 2) {
                // Stores the flag so installsAPI is not called on later launches.
                myPreference.setFirstTime();
            }
        }
    }

    @Override
    public void onError(Object error, boolean status, int requestcode) {

    }
}
