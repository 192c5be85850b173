/*
 * Fragment whose whole view is a vertical RecyclerView built in code. MainActivity passes it each
 * list result, and every call installs a new CouponList2021Adapter holding the coupons, this
 * fragment and the shop name.
 */
package com.jaldaza.NA1800011.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenneno.fragment.OnMainFragment;
import com.jaldaza.NA1800011.adapter.CouponList2021Adapter;
import com.jaldaza.NA1800011.model.Coupon;

import java.util.ArrayList;

/**
 * クーポン一覧
 */
public class CouponFragment extends OnMainFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        return list;
    }

    /**
     * requireView throws IllegalStateException if the view does not exist yet or has already been
     * destroyed.
     */
    public void setCoupons(ArrayList<Coupon> coupons, String shopName) {
        ((RecyclerView) requireView()).setAdapter(new CouponList2021Adapter(coupons, this, shopName));
    }
}
