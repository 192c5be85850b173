/*
 * Main screen. It sets the shared API address, shows CouponFragment, reopens a kept QR code on a
 * fresh start, and fetches the coupon list. It also listens to the API tasks: a list result fills
 * the fragment, while a use result shows the reply's QR code when flagged and then reloads the
 * list so the counts follow the server. Each error that reaches it is shown as a long toast with
 * the given message.
 */
package com.jaldaza.NA1800011.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.fenneno.activity.BaseActivity;
import com.fenneno.task.ApiListener;
import com.fenneno.task.JSONTask;
import com.jaldaza.NA1800011.R;
import com.jaldaza.NA1800011.dialog.QRCodeDialog;
import com.jaldaza.NA1800011.fragment.CouponFragment;
import com.jaldaza.NA1800011.task.CouponListTask;
import com.jaldaza.NA1800011.task.CouponUseTask;

/**
 * 起動画面。クーポン一覧を表示し、APIの結果を受け取る
 */
public class MainActivity extends BaseActivity implements ApiListener {
    private CouponFragment couponFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The address is set only when unset, so a value placed earlier, such as the tests' local
        // server address, is kept.
        if (JSONTask.baseUrl == null) {
            JSONTask.baseUrl = getString(R.string.api_base_url);
        }
        setContentView(R.layout.activity_main);
        couponFragment = new CouponFragment();
        // commitNow attaches the fragment and builds its view synchronously, so setCoupons can
        // rely on requireView when the list result is posted later.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, couponFragment).commitNow();

        // 退出を確定していないQRコードをもう一度表示する（再生成時はFragmentManagerが戻す）
        String qrCode = getSharedPreferences().getString("qr_code", "");
        if (savedInstanceState == null && !qrCode.isEmpty()) {
            showQRCode(qrCode);
        }
        new CouponListTask(this).startTask();
    }

    private void showQRCode(String qrCode) {
        // The "qrcode" tag lets the fragment manager find the dialog and restore it after
        // recreation.
        new QRCodeDialog(this, qrCode).show(getSupportFragmentManager(), "qrcode");
    }

    @Override
    public void onApiSuccess(JSONTask task) {
        if (task instanceof CouponListTask) {
            CouponListTask list = (CouponListTask) task;
            // Each result installs a fresh adapter, so the list shows only the newest reply.
            couponFragment.setCoupons(list.getCoupons(), list.getShop_name());
        } else if (task instanceof CouponUseTask) {
            CouponUseTask use = (CouponUseTask) task;
            if (use.getTenpos_qr_flag()) {
                showQRCode(use.getTenpos_qr_str());
            }
            // The list is reloaded after every successful use, with or without a QR code.
            new CouponListTask(this).startTask();
        }
    }

    @Override
    public void onApiError(JSONTask task, String code, String message) {
        // For code -1, the message is an exception's text, not a server message.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
