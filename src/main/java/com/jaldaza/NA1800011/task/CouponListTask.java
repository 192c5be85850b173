/*
 * Posts to coupon/list with no parameters. On the worker thread, it turns each element of the
 * reply's coupons array into a Coupon, and it reads the shop name from the reply on request.
 */
package com.jaldaza.NA1800011.task;

import com.fenneno.task.ApiListener;
import com.fenneno.task.JSONTask;
import com.jaldaza.NA1800011.model.Coupon;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * coupon/listからショップ名と使えるクーポンを受け取る
 */
public class CouponListTask extends JSONTask {
    private final ArrayList<Coupon> coupons = new ArrayList<>();

    public CouponListTask(ApiListener listener) {
        super(listener);
        segment("coupon");
        segment("list");
    }

    public ArrayList<Coupon> getCoupons() {
        // Returns the live list, which stays empty until mainProcess has run.
        return coupons;
    }

    public String getShop_name() {
        return getString("shop_name");
    }

    @Override
    protected void mainProcess() throws Exception {
        // A reply without a coupons array throws here, and JSONTask reports that as error -1.
        JSONArray array = getJSONArray("coupons");
        for (int i = 0; i < array.length(); i++) {
            coupons.add(new Coupon(array.getJSONObject(i)));
        }
    }
}
