/*
 * Fragment base class that reaches its host by casting getActivity() and reads the shared
 * preferences through that activity.
 */
package com.fenneno.fragment;

import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.fenneno.activity.BaseActivity;
import com.jaldaza.NA1800011.activity.MainActivity;

/**
 * MainActivityの上に表示するFragment
 */
public class OnMainFragment extends Fragment {

    public MainActivity getMainActivity() {
        // The cast throws ClassCastException under any other host; while detached, getActivity()
        // is null, so this returns null.
        return (MainActivity) getActivity();
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public SharedPreferences getSharedPreferences() {
        // Call only while attached, or getBaseActivity() is null and this throws.
        return getBaseActivity().getSharedPreferences();
    }
}
