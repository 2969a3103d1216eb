/*
 * Wraps a private SharedPreferences file named from the app name plus "Preference". It stores one
 * flag, FIRST_TIME_OPEN, which MainTabActivity sets once its install report is answered.
 */
package com.LorreVan.images;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreference {
    SharedPreferences myPrefs;
    SharedPreferences.Editor prefEditor;
    public String isFirstTime = "FIRST_TIME_OPEN";
    Context context;

    public MyPreference(Context ctx) {
        this.context = ctx;
        String prefs = context.getResources().getString(R.string.app_name) + "Preference";
        myPrefs = ctx.getSharedPreferences(prefs, Context.MODE_PRIVATE);
    }

    public boolean isFirstimeOpen() {
        // Checks only that the key exists; the stored boolean itself is not read.
        return myPrefs.contains(isFirstTime);
    }

    public void setFirstTime() {

        SharedPreferences.Editor et = myPrefs.edit();
        et.putBoolean(isFirstTime, true);
        et.commit();
    }


}
