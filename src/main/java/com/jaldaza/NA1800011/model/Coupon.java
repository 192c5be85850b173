/*
 * Wraps one coupon object from the list reply and reads each field only when its getter is called.
 * String getters return null for a missing key, int getters return 0, and getTenposQRCodeFlag
 * turns the numeric flag into a boolean.
 */
package com.jaldaza.NA1800011.model;

import org.json.JSONObject;

/**
 * サーバーのクーポン。各getterは同じ名前のJSONキーを読む
 */
public class Coupon {
    /** アダプターが表示位置を入れる */
    public int position;

    private final JSONObject json;

    public Coupon(JSONObject json) {
        // The reference is kept, not copied, so later changes to this JSONObject show through the
        // getters.
        this.json = json;
    }

    private String string(String key) {
        // The null fallback keeps "missing" apart from an empty string, which optString would
        // otherwise return.
        return json.optString(key, null);
    }

    public int getId() {
        return json.optInt("id");
    }

    public int getIs_new() {
        return json.optInt("is_new");
    }

    public String getCoupon_image() {
        return string("coupon_image");
    }

    public String getName() {
        return string("name");
    }

    public String getDiscount_detail() {
        return string("discount_detail");
    }

    public int getRemaining_num() {
        // A missing value reads as 0, just like a stored 0.
        return json.optInt("remaining_num");
    }

    public int getIs_due_date() {
        return json.optInt("is_due_date");
    }

    public String getDue_date() {
        return string("due_date");
    }

    public String getCoupon_no() {
        return string("coupon_no");
    }

    public String getDetails() {
        return string("details");
    }

    public String getAlphax_qr_code() {
        return string("alphax_qr_code");
    }

    public int getShop_display_flag() {
        return json.optInt("shop_display_flag");
    }

    public int getCoupon_code_use_flag() {
        return json.optInt("coupon_code_use_flag");
    }

    public boolean getTenposQRCodeFlag() {
        // True only for the value 1; a missing or non-numeric flag reads as 0 and so gives false.
        return json.optInt("tenposQRCodeFlag") == 1;
    }

    public int getDefaultShopId() {
        return json.optInt("defaultShopId");
    }
}
