/*
 * A single category's screen. onCreate clears App's shared category list, binds a two-column
 * staggered grid to that same list and posts the request. onTaskCompleted parses the reply into
 * the list and refreshes the adapter. A tap stores the position and either waits for App's ad
 * broadcast or opens the detail at once. startDetail is the only path to DetileNewsActivity, and
 * it unregisters the receiver whether or not it was registered.
 */
package com.LorreVan.images;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.widget.Toast;

import com.LorreVan.images.API.AppConstant;
import com.LorreVan.images.API.L;
import com.LorreVan.images.API.RequestApiController;
import com.LorreVan.images.Adapter.MyGridAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One category's quotes: requested with cid = the "catid" extra into app.imageModelsCat and shown
 * in the grid. The "position" extra is the category's place in app.imageCate.
 */
public class StaggeredListActivity extends BaseActivity implements RequestApiController.AsyncTaskCompleteListener, MyGridAdapter.OnItemClickListener {

    MyGridAdapter adapter;
    RecyclerView gridView;
    int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staggered_list);
        Intent intent = getIntent();
        // The title comes from app.imageCate, so the category list must already be loaded, as it
        // is when this screen opens from the main screen's category grid.
        initToolbar(app.imageCate.get(intent.getIntExtra("position", 0)).name);

        // Emptied first, so no other category's quotes show while this one loads.
        app.imageModelsCat.clear();
        // The adapter holds app.imageModelsCat itself, so filling that list later and calling
        // notifyDataSetChanged is enough to show the quotes.
        adapter = new MyGridAdapter(this, this, app.imageModelsCat);
        gridView = (RecyclerView) findViewById(R.id.grid_view);
        gridView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        gridView.setAdapter(adapter);

        Map<String, String> map = new HashMap<String, String>();
        map.put("url", "http://apps.quotesfeed.example/APIs/quotes/Quotes/Jesus-Quotes/Telugu/");
        map.put("apackage", getApplicationContext().getPackageName());
        map.put("cid", intent.getStringExtra("catid"));
        map.put("disprecs", "all");
        map.put("time", "" + System.currentTimeMillis());
        // Request code 1 with the loading dialog. The controller starts itself, and its reply
        // arrives in onTaskCompleted or onError below.
        new RequestApiController(this, map, true, 1, "POST", this);

        initBanner();
    }

    /**
     * Created once per activity, so registering and unregistering it always refer to the same
     * receiver object.
     */
    BroadcastReceiver breciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startDetail();
        }
    };

    private void startDetail() {
        L.e("");
        try {
            // Registered only when an ad was shown.
            unregisterReceiver(breciver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        Intent nt = new Intent(this, DetileNewsActivity.class);
        // DetileNewsActivity reads this index from app.imageModelsCat, because isFragment is
        // false.
        nt.putExtra("position", position);
        nt.putExtra("isFragment", false);
        startActivity(nt);
    }

    @Override
    public void onItemClick(int position) {
        // Stored in a field because on the ad path the detail opens later, from the receiver,
        // which has no position of its own.
        this.position = position;
        // As StaggredFragment.next(): with an ad ready and ads allowed, the detail opens on
        // ONSHOWADBRODCAST4.
        if (App.getInstance().interstitialAd.isLoaded() && App.policy != AppConstant.Policy.NONE) {
            App.screenindex = 4;
            // The receiver is registered before showAd, so a broadcast sent while showAd runs is
            // still received.
            registerReceiver(breciver, new IntentFilter(App.ONSHOWADBRODCAST4));
            App.getInstance().showAd();
        } else {
            startDetail();
        }
    }

    @Override
    public void onTaskCompleted(String response, boolean status, int requestcode) {
        try {
            // A body that is not JSON, or lacks "status", throws; the exception is printed and the
            // grid stays as it is.
            JSONObject jmain = new JSONObject(response);
            String sts = jmain.getString("status");
            if (sts.equals("Success")) {
                // Quotes are appended to the list the adapter holds, and notifyDataSetChanged then
                // redraws the grid.
                MainTabActivity.addQuotes(this, jmain.getJSONArray("Quotes"), app.imageModelsCat);
                adapter.notifyDataSetChanged();
            } else {
                // Falls back to the status itself, so {"status":"Failed"} shows "Failed".
                Toast.makeText(this, jmain.optString("msg", sts), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Object error, boolean status, int requestcode) {

    }
}
