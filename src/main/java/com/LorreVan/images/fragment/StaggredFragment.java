/*
 * Shows a two-column staggered grid of the app's image items and opens DetileNewsActivity for the
 * tapped one, passing its position and an isFragment flag. Building the view also creates a new
 * interstitial ad on the host activity and asks it to request an ad. A tap goes through next(),
 * which either registers a receiver and shows an ad, leaving the broadcast to open the screen, or
 * opens it at once. startScreen unregisters the receiver before starting.
 */
package com.LorreVan.images.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.LorreVan.images.API.AppConstant;
import com.LorreVan.images.API.L;
import com.LorreVan.images.Adapter.MyGridAdapter;
import com.LorreVan.images.App;
import com.LorreVan.images.DetileNewsActivity;
import com.LorreVan.images.R;
import com.google.android.gms.ads.InterstitialAd;

public class StaggredFragment extends BaseFragment implements MyGridAdapter.OnItemClickListener {

    MyGridAdapter adapter;
    RecyclerView gridView;
    int position = 0;

    public static StaggredFragment getInstance() {
	return new StaggredFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
	View rootView = inflater.inflate(R.layout.fragment_staggered, container, false);
	// A new ad object replaces the activity's previous one each time this view is built.
	activity.interstitialAd = new InterstitialAd(getActivity());
	activity.interstitialAd.setAdUnitId(getString(R.string.admodfull));
	activity.requestAd();
	adapter = new MyGridAdapter(getActivity(), this, activity.app.imageModels);
	gridView = (RecyclerView) rootView.findViewById(R.id.grid_view);
	StaggeredGridLayoutManager sglm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
	gridView.setLayoutManager(sglm);
	gridView.setAdapter(adapter);
	return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
	super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
	super.onResume();
    }

    @Override
    public void onPause() {
	super.onPause();
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
	// A broadcast that comes after this would find no activity, so the receiver goes with the
	// fragment; when it isn't registered the IllegalArgumentException is ignored.
	try {
	    getActivity().unregisterReceiver(breciver);
	} catch (IllegalArgumentException e) {
	    e.printStackTrace();
	}
    }

    BroadcastReceiver breciver = new BroadcastReceiver() {

	@Override
	public void onReceive(Context context, Intent intent) {
	    startScreen(DetileNewsActivity.class);
	}
    };

    private void startScreen(Class<?> startClass) {
	L.e("");
	try {
	    // On the direct path no receiver is registered, so the IllegalArgumentException is
	    // expected and only printed.
	    getActivity().unregisterReceiver(breciver);
	} catch (IllegalArgumentException e) {
	    e.printStackTrace();
	}
	Intent nt = new Intent(getActivity(), startClass);

	Bundle bd = new Bundle();
	bd.putInt("position", position);
	// position is 0 before any tap; the flag is always true from here.
	bd.putBoolean("isFragment", true);
	nt.putExtras(bd);

	startActivity(nt);
    }

    public void next() {
	if (App.getInstance().interstitialAd.isLoaded() && App.policy != AppConstant.Policy.NONE) {
	    App.screenindex = 2;
	    // Registered only here, for the second broadcast with screenindex 2; that broadcast leads
	    // back into startScreen.
	    getActivity().registerReceiver(breciver, new IntentFilter(App.ONSHOWADBRODCAST2));
	    App.getInstance().showAd();
	} else {
	    startScreen(DetileNewsActivity.class);
	}
    }

    @Override
    public void onItemClick(int position) {
	// Keeps the tapped index for startScreen, which may run later from the broadcast.
	this.position = position;
	next();
    }
}
