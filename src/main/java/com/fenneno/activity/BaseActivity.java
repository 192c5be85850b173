/*
 * Base activity for the app's screens, giving all of them one private SharedPreferences file named
 * after the package.
 */
package com.fenneno.activity;

import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

/**
 * アプリ共通のActivity
 */
public class BaseActivity extends FragmentActivity {

    /**
     * アプリ共通のSharedPreferences
     */
    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences(getPackageName(), MODE_PRIVATE);
    }
}
