/*
 * Shows a list of coupons in a RecyclerView and drives the redeem flow started from each row.
 * onBindViewHolder fills a row from its Coupon and wires the use button. With no stored member
 * number, the button opens the login screen; otherwise it opens either a short confirmation dialog
 * or a staff dialog, chosen by the coupon's Tenpos flag. The staff dialog then asks for a numeric
 * code or a plain yes/no, and each confirmed path ends in useCoupon, which starts a CouponUseTask.
 * The adapter keeps the caller's list by reference and reaches the activity, preferences and
 * strings through the OnMainFragment it was given.
 */
package com.jaldaza.NA1800011.adapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaldaza.NA1800011.R;
import com.jaldaza.NA1800011.activity.LoginActivity2022;
import com.jaldaza.NA1800011.model.Coupon;
import com.jaldaza.NA1800011.task.CouponUseTask;
import com.jaldaza.NA1800011.view.CouponStaffButtonDialog;
import com.jaldaza.NA1800011.view.EditTextDialog;
import com.jaldaza.NA1800011.view.TermsOfUseDialog;
import com.fenneno.fragment.OnMainFragment;
import com.fenneno.util.Util;
import com.fenneno.view.YesNoBoldDialog;
import com.fenneno.view.YesNoDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CouponList2021Adapter extends RecyclerView.Adapter<CouponList2021Adapter.ViewHolder> {
    /**
     * The caller's list is held as given, and getItem hands the same instance back. Any change
     * made to it outside must be followed by a RecyclerView notify call before the rows show it.
     */
    private ArrayList<Coupon> mValues;
    private OnMainFragment fragment;
    /**
     * Used only as the shop name shown in the staff dialog.
     */
    private String shopName;


    public CouponList2021Adapter(ArrayList<Coupon> items, OnMainFragment fragment, String shopName) {
        mValues = items;
        this.fragment = fragment;
        this.shopName = shopName;

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_coupon, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Reads the coupon by position on every bind, so all listeners set below capture the
        // coupon now shown in this row rather than one from an earlier bind.
        final Coupon coupon = mValues.get(position);

        // Writes the holder's current adapter position back into the model, so the coupon object
        // records where it is displayed.
        coupon.position = holder.getBindingAdapterPosition();

        // Only the values 1 and 0 are handled; any other value leaves the badge as the previous
        // coupon in this recycled row left it.
        if (coupon.getIs_new() == 1) {
            holder.coupon_new.setVisibility(View.VISIBLE);
        } else if (coupon.getIs_new() == 0) {
            holder.coupon_new.setVisibility(View.GONE);
        }

        // 画像
        Picasso.with(fragment.getMainActivity()).load(coupon.getCoupon_image()).into(holder.coupon_image);

        // 「使う」ボタン
        holder.useCoupnButton.setOnClickListener(v -> {
            // Disables the button for 500 ms so a quick double tap cannot open two dialogs or
            // start two redeem flows.
            enableWaitHandler(500, holder.useCoupnButton);

            SharedPreferences prefs = fragment.getSharedPreferences();
            // A missing key gives null, and both null and an empty string count as not logged in.
            String memberNo = prefs.getString("member_no", null);

            if (memberNo == null || memberNo.isEmpty()) {
                Intent intent = new Intent(fragment.requireActivity(), LoginActivity2022.class);
                fragment.getMainActivity().startActivity(intent);
                // Must run right after startActivity for the slide-in-from-bottom transition to
                // apply to the login screen.
                fragment.requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            } else {
                // Tenpos coupons skip the staff dialog and go straight to a confirm dialog that
                // redeems with an empty code.
                if (coupon.getTenposQRCodeFlag()) {
                    showTenposCouponQRDialog(coupon);
                } else {
                    ShowCouponStaffButtonDialog(coupon);
                }
            }
        });

        // クーポンタイトル
        if (!Util.isNulEmp(coupon.getName())) {
            holder.coupon_title.setText(coupon.getName());
        } else {
            holder.coupon_title.setText("");
        }

        // クーポン内容
        if (!Util.isNulEmp(coupon.getDiscount_detail())) {
            holder.coupon_content.setText(coupon.getDiscount_detail());
        } else {
            holder.coupon_content.setText("");
        }

        // 制限回数
        if (coupon.getRemaining_num() <= 0) {
            // A count of zero or less means unlimited; for example, 3 shows as "あと3回" and 0 as
            // "無制限".
            holder.limit_count.setText("無制限");
        } else {
            holder.limit_count.setText("あと" + coupon.getRemaining_num() + "回");
        }

        // 有効期限有無
        if (coupon.getIs_due_date() == 1) {
            // When a due date is expected but missing, limit_date is emptied so a recycled row
            // shows no other coupon's date.
            if (!Util.isNulEmp(coupon.getDue_date())) {
                holder.limit_date.setText("有効期限：" + Util.dateFormat(fragment.getMainActivity(), coupon.getDue_date()));
            } else {
                holder.limit_date.setText("");
            }
        } else {
            holder.limit_date.setText("有効期限なし");
        }

        // クーポン番号
        if (coupon.getCoupon_no() == null || coupon.getCoupon_no().isEmpty()) {
            // Each branch sets visibility explicitly because a recycled row may arrive with the
            // number hidden or shown from another coupon.
            holder.coupon_number.setVisibility(View.GONE);
        } else {
            holder.coupon_number.setText(coupon.getCoupon_no());
            holder.coupon_number.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind so the terms shown always belong to the coupon
        // currently in this row.
        holder.terms_of_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseCrashlytics.getInstance().log("CouponFragment : terms_of_use(" + fragment.getString(R.string.coupon_button_conditions) + ")");
                new TermsOfUseDialog(fragment.getBaseActivity())
                        .setTitle(fragment.getString(R.string.coupon_button_conditions))
                        .setContent(coupon.getDetails())
                        .show();
            }
        });
    }

    /**
     * Builds the same count and date texts as the row, but a due date that is expected yet empty
     * yields null here instead of "". The staff dialog receives null in that case.
     */
    private void ShowCouponStaffButtonDialog(Coupon coupon) {
        String limit_date;
        String limit_count;

        // クーポン制限回数
        if (coupon.getRemaining_num() <= 0) {
            limit_count = "無制限";
        } else {
            limit_count = "あと" + coupon.getRemaining_num() + "回";
        }

        // クーポン有効期限
        if (coupon.getIs_due_date() == 1) {
            if (!Util.isNulEmp(coupon.getDue_date())) {
                limit_date = "有効期限：" + Util.dateFormat(fragment.getMainActivity(), coupon.getDue_date());
            } else {
                limit_date = null;
            }
        } else {
            limit_date = "有効期限なし";
        }

        // The dialog gets the coupon id and its QR code value, and its click listener below
        // decides how the coupon is actually redeemed.
        new CouponStaffButtonDialog(fragment.getMainActivity(), coupon.getId(), coupon.getAlphax_qr_code())
                .setShopName(shopName)
                .setCouponContent(coupon.getDiscount_detail())
                .setCouponNumber(coupon.getCoupon_no())
                .setCouponTitle(coupon.getName())
                .setLimit_count(limit_count)
                .setLimit_date(limit_date)
                .setTerms(coupon.getDetails())
                .setShopNameVisibility(coupon.getShop_display_flag())
                .setOnClickListener((dialog, which) -> {
                    String message = fragment.getString(R.string.coupon_authcode_text);

                    // A code-use flag of 1 asks for a numeric code and 0 asks only for a yes/no.
                    // Any other value makes the click do nothing.
                    if (coupon.getCoupon_code_use_flag() == 1) {
                        new EditTextDialog(fragment.getMainActivity())
                                .setTitle(fragment.getString(R.string.coupon_authcode_ph))
                                .setInputType(InputType.TYPE_CLASS_NUMBER)
                                .setContent(message)
                                .setPositiveButton(fragment.getString(R.string.coupon_authcode_button_ok), (view, text) -> {
                                    // Null or empty input is ignored: the dialog closes without
                                    // starting a task.
                                    if (text != null && !text.isEmpty()) {
                                        useCoupon(coupon, text);
                                    }
                                })
                                .setNegativeButton(fragment.getString(R.string.common_cancel), null)
                                .show();
                    } else if (coupon.getCoupon_code_use_flag() == 0) {
                        new YesNoDialog(fragment.getMainActivity())
                                .setTitle(fragment.getString(R.string.coupon_used_check))
                                .setContentVisibility(false)
                                .setPositiveButton(fragment.getString(R.string.coupon_noauth_button_ok), () -> {
                                    // Coupons that need no code are redeemed with an empty code
                                    // string.
                                    useCoupon(coupon, "");
                                })
                                .setNegativeButton(fragment.getString(R.string.common_cancel), null)
                                .show();
                    }
                })
                .show();

    }

    /**
     * One confirmation step, then redemption with an empty code. Cancelling does nothing.
     */
    private void showTenposCouponQRDialog(Coupon coupon) {
        new YesNoBoldDialog(fragment.getMainActivity())
                .setTitle(fragment.getString(R.string.tempos_dialog_text5))
                .setContent(fragment.getString(R.string.tempos_dialog_text6))
                .setContentColor(R.color.Red)
                .setContentSize(13.0F)
                .setContentPadding(16, 0, 16, 16)
                .setPositiveButton(fragment.getString(R.string.coupon_noauth_button_ok), () -> {
                    useCoupon(coupon, "");
                })
                .setNegativeButton(fragment.getString(R.string.coupon_noauth_button_cancel), null)
                .show();
    }

    /**
     * Logs the step to Crashlytics and starts a CouponUseTask with the coupon id, the entered code
     * and the coupon's default shop id. The error code "301" is registered as one the task
     * ignores.
     */
    private void useCoupon(Coupon coupon, String inputCode) {
        FirebaseCrashlytics.getInstance().log("CouponPagerFragment : " + fragment.getString(R.string.coupon_authcode_ph));
        CouponUseTask task = new CouponUseTask(fragment.getMainActivity(), coupon.getId(), inputCode, coupon.getDefaultShopId());
        task.addIgnoreErrorCode("301");
        task.startTask();
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values and listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coupon_new;
        ImageView coupon_image;
        FrameLayout useCoupnButton;
        TextView coupon_title;
        TextView coupon_content;
        TextView limit_count;
        TextView limit_date;
        TextView terms_of_use;
        TextView coupon_number;

        public ViewHolder(View view) {
            super(view);
            coupon_new = view.findViewById(R.id.coupon_new);
            coupon_image = view.findViewById(R.id.coupon_image);
            useCoupnButton = view.findViewById(R.id.useCoupnButton);
            coupon_title = view.findViewById(R.id.coupon_title);
            coupon_content = view.findViewById(R.id.coupon_content);
            limit_count = view.findViewById(R.id.limit_count);
            limit_date = view.findViewById(R.id.limit_date);
            terms_of_use = view.findViewById(R.id.terms_of_use);
            coupon_number = view.findViewById(R.id.coupon_number);
        }
    }

    public ArrayList<Coupon> getItem() {
        return mValues;
    }

    /**
     * Re-enables the view after the delay. The Handler is created on the click's thread, the main
     * thread, so the re-enable also runs there. It runs even if the row was rebound to another
     * coupon meanwhile.
     */
    private void enableWaitHandler(long delay, final View view) {

        view.setEnabled(false);

        new Handler().postDelayed(() -> view.setEnabled(true), delay);
    }
}
