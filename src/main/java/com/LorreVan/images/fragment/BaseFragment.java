package com.LorreVan.images.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.LorreVan.images.BaseActivity;

public class BaseFragment extends Fragment {

    /**
     * The screen this fragment is attached to, set in onAttach.
     */
    public BaseActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }
}
