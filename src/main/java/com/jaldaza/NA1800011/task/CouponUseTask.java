/*
 * Sets up a coupon-use request for one coupon, code and shop through the base task's segments and
 * params, and reads back tenpos_qr_str and tenpos_qr_flag through its getters.
 */
package com.jaldaza.NA1800011.task;

import com.fenneno.task.ApiListener;
import com.fenneno.task.JSONTask;

public class CouponUseTask extends JSONTask{
    private int coupon_id;
    public CouponUseTask(
            ApiListener listener, int coupon_id, String coupon_code, int shop_id) {
        super(listener);
        this.coupon_id = coupon_id;
        segment("coupon");
        segment("set_use");

        param("coupon_id", coupon_id);
        param("coupon_code", coupon_code);
        param("shop_id", shop_id);
    }
    public int getCoupon_id(){
        return coupon_id;
    }
    public String getTenpos_qr_str(){
        return this.getString("tenpos_qr_str");
    }
    public boolean getTenpos_qr_flag(){
        // True only when the value is exactly 1; 0 or any other number gives false.
        return this.getInt("tenpos_qr_flag") == 1;
    }

    @Override
    protected void mainProcess() throws Exception {

    }
}
