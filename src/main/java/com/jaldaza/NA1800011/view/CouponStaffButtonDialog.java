/*
 * Untitled dialog built from dialog_coupon_staff that shows a coupon to staff. It draws a QR code
 * from the alphax code when one is given, and chained setters fill its text fields. The staff
 * button dismisses the dialog and then calls the listener, if one is set, with BUTTON_POSITIVE.
 * Each setter returns the dialog itself, so a caller can fill it and call show() in one
 * expression.
 */
package com.jaldaza.NA1800011.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AndroidRuntimeException;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneno.util.Util;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.jaldaza.NA1800011.R;
import com.journeyapps.barcodescanner.BarcodeEncoder;

/**
 * クーポンの内容をスタッフに見せるDialog。スタッフボタンで閉じてlistenerを呼ぶ
 */
public class CouponStaffButtonDialog extends Dialog {
    private DialogInterface.OnClickListener listener;

    public CouponStaffButtonDialog(Context context, int couponId, String alphaxQrCode) {
        super(context);
        // Android requires window features to be requested before the content is set; in the other
        // order, it throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_coupon_staff);

        ImageView qr = findViewById(R.id.alphax_qr);
        // A null or empty code hides the image, and GONE also frees its space in the layout.
        if (Util.isNulEmp(alphaxQrCode)) {
            qr.setVisibility(View.GONE);
        } else {
            try {
                // The code is drawn as a 400 by 400 pixel QR bitmap. An encoding failure is
                // rethrown unchecked, so the constructor fails rather than showing a blank image.
                qr.setImageBitmap(new BarcodeEncoder().encodeBitmap(alphaxQrCode, BarcodeFormat.QR_CODE, 400, 400));
            } catch (WriterException e) {
                throw new AndroidRuntimeException("Barcode Error.", e);
            }
        }
        findViewById(R.id.staff_button).setOnClickListener(v -> {
            dismiss();
            // With no listener set, the button only closes the dialog.
            if (listener != null) listener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        });
    }

    private CouponStaffButtonDialog setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
        return this;
    }

    public CouponStaffButtonDialog setShopName(String shopName) {
        return setText(R.id.shop_name, shopName);
    }

    public CouponStaffButtonDialog setShopNameVisibility(int flag) {
        // Only a flag of 1 shows the shop name; 0 or any other value hides it.
        findViewById(R.id.shop_name).setVisibility(flag == 1 ? View.VISIBLE : View.GONE);
        return this;
    }

    public CouponStaffButtonDialog setCouponTitle(String title) {
        return setText(R.id.coupon_title, title);
    }

    public CouponStaffButtonDialog setCouponContent(String content) {
        return setText(R.id.coupon_content, content);
    }

    public CouponStaffButtonDialog setCouponNumber(String number) {
        return setText(R.id.coupon_number, number);
    }

    public CouponStaffButtonDialog setLimit_count(String limitCount) {
        return setText(R.id.limit_count, limitCount);
    }

    /**
     * nullなら有効期限を表示しない
     */
    public CouponStaffButtonDialog setLimit_date(String limitDate) {
        findViewById(R.id.limit_date).setVisibility(limitDate == null ? View.GONE : View.VISIBLE);
        // The text is still set, and for null the TextView shows it as empty.
        return setText(R.id.limit_date, limitDate);
    }

    public CouponStaffButtonDialog setTerms(String terms) {
        return setText(R.id.terms, terms);
    }

    public CouponStaffButtonDialog setOnClickListener(DialogInterface.OnClickListener listener) {
        // A later call replaces the earlier listener; passing null leaves the button only closing
        // the dialog.
        this.listener = listener;
        return this;
    }
}
