/*
 * Shows a two-column staggered grid of categories from the app's category list and opens
 * StaggeredListActivity for the tapped item. A tap stores the position and category id, then
 * next() either shows an interstitial ad first or starts the screen at once. When the ad path is
 * taken, a receiver registered for the app's broadcast starts the screen once the broadcast
 * arrives. startScreen unregisters that receiver before starting, so a later broadcast does not
 * open the screen again.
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
import com.LorreVan.images.Adapter.CategoryAdapter;
import com.LorreVan.images.App;
import com.LorreVan.images.R;
import com.LorreVan.images.StaggeredListActivity;

public class CategoryFragment extends BaseFragment implements CategoryAdapter.OnItemClickListener {

    CategoryAdapter adapter;
    RecyclerView gridView;
    int position = 0;
    String catid = "";

    public static CategoryFragment getInstance() {
	return new CategoryFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
	View rootView = inflater.inflate(R.layout.fragment_category, container, false);
	// The adapter gets the app's category list itself, and onItemClick reads from that same list
	// by position.
	adapter = new CategoryAdapter(getActivity(), this, activity.app.imageCate);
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
	    startScreen(StaggeredListActivity.class);
	}
    };

    private void startScreen(Class<?> startClass) {
	L.e("");
	try {
	    // On the direct path nothing is registered, so the exception is expected here and only
	    // printed.
	    getActivity().unregisterReceiver(breciver);
	} catch (IllegalArgumentException e) {
	    e.printStackTrace();
	}
	Intent nt = new Intent(getActivity(), startClass);

	Bundle bd = new Bundle();
	// position and catid come from the last onItemClick; before any tap they are 0 and empty.
	bd.putInt("position", position);
	bd.putString("catid", catid);
	nt.putExtras(bd);

	startActivity(nt);
    }

    public void next() {
	// Both conditions must hold for the ad path; otherwise the screen opens with no wait.
	if (App.getInstance().interstitialAd.isLoaded() && App.policy != AppConstant.Policy.NONE) {
	    App.screenindex = 3;
	    // Registered only on this path; the broadcast leads back into startScreen.
	    getActivity().registerReceiver(breciver, new IntentFilter(App.ONSHOWADBRODCAST3));
	    App.getInstance().showAd();
	} else {
	    startScreen(StaggeredListActivity.class);
	}
    }

    @Override
    public void onItemClick(int position) {
	this.position = position;
	catid = activity.app.imageCate.get(position).id;
	next();
    }
}
