/*
 * Shows a fixed-size dialog holding a QR code rendered from a string passed at construction. The
 * string travels through the fragment arguments and onCreateView reads it back from there, so a
 * recreated fragment shows the same code. On display the code is written to the activity's shared
 * preferences under the key qr_code. The close control opens a YesNoBoldDialog, and only its
 * positive button clears that stored value to an empty string and dismisses this dialog. Window
 * size and background are set in onViewCreated, once the dialog exists.
 */
package com.jaldaza.NA1800011.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.jaldaza.NA1800011.R;
import com.fenneno.activity.BaseActivity;
import com.fenneno.view.YesNoBoldDialog;

import java.util.Objects;

/**
 * QRコードを表示するダイアログ
 * 表示時にqrコード文字列を保存し、退出を確定すると空にする
 */
public class QRCodeDialog extends DialogFragment {
    /**
     * Both fields are set again in onCreateView from the host activity and the arguments, which
     * also covers instances made through the no-argument constructor.
     */
    private BaseActivity activity;
    private String qr_code;
    private FrameLayout close;
    private TextView title;

    /**
     * FragmentManagerが再生成するときに使う
     */
    public QRCodeDialog(){
        super();
    }

    /**
     * The code string is also kept in the arguments, so the fragment recreated after rotation or
     * process death shows the same code.
     */
    public QRCodeDialog(BaseActivity activity, String qr_code){
        super();
        this.qr_code = qr_code;
        this.activity = activity;
        Bundle args = new Bundle();
        args.putString("qr_code", qr_code);
        setArguments(args);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host must be a BaseActivity; any other host fails this cast with a
        // ClassCastException.
        activity = (BaseActivity) requireActivity();
        qr_code = requireArguments().getString("qr_code");
        View v = inflater.inflate(R.layout.dialog_qrcode, container, true);
        close = v.findViewById(R.id.close_qr_button);
        title = v.findViewById(R.id.qrcode_title);
        title.setText(R.string.tempos_dialog_text1);

        try {
            BarcodeEncoder encoder = new BarcodeEncoder();
            // Encodes at 500 by 500 pixels; a string the encoder cannot handle is rethrown as an
            // unchecked exception, so the view is never returned.
            Bitmap bitmap = encoder.encodeBitmap(qr_code, BarcodeFormat.QR_CODE,
                        500, 500);
            ImageView iv = v.findViewById(R.id.qrcode);
            iv.setImageBitmap(bitmap);
        } catch (WriterException e) {
            throw new AndroidRuntimeException("Barcode Error.", e);
        }
        // The code is stored each time the view is created, including after recreation, so it
        // stays in preferences until the user confirms leaving.
        SetSPCode(activity,qr_code);
        //退出ボタンを押下した時
        close.setOnClickListener((view)->{
            // Confirmation step: cancel has a null listener, so it only closes the confirmation
            // and leaves this dialog and the stored code untouched.
            new YesNoBoldDialog(activity)
                    .setTitle(activity.getString(R.string.tempos_dialog_text2))
                    .setContent(activity.getString(R.string.tempos_dialog_text3))
                    .setContentColor(R.color.Red)
                    .setContentSize(13.0f)
                    .setContentPadding(16,0,16,16)
                    .setPositiveButton(activity.getString(R.string.coupon_noauth_button_ok),
                            ()->{
                        //OKボタンを押下したとき、qr_codeを空にして、ダイアログを閉じる
                        SetSPCode(activity,"");
                        // Clearing runs before dismiss; apply() writes to disk asynchronously but
                        // updates the in-memory preferences at once.
                        dismiss();
                    })
                    .setNegativeButton(activity.getString(R.string.coupon_noauth_button_cancel), null)
                    .show();
        });
        return v;
    }

    /**
     * QRCodeDialogの大きさと背景を設定
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        // requireNonNull fails fast if the fragment has no dialog, e.g. when it is embedded as a
        // plain fragment.
        WindowManager.LayoutParams layoutParams = Objects.requireNonNull(dialog)
                .getWindow().getAttributes();
        // 350 by 500 dp converted with the device density; at density 3.0 this is 1050 by 1500 px.
        int width = dp2px(350, requireContext());
        int height = dp2px(500, requireContext());
        layoutParams.width = width;
        layoutParams.height = height;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow()
                .setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.yes_no_dialog_background,null));
    }

    /**
     * タイトルバーを消し、外側をタッチしても閉じないように設定
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside touches do not close the dialog; the back key is not blocked here, since
        // setCancelable is left unchanged.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * dpをpxに変換
     * @param dp 変換するdp値
     * @param context 表示情報の取得元
     * @return px値
     */
    public int dp2px(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // applyDimension returns a float and the cast truncates, e.g. 350 dp at density 2.625
        // gives 918.75, returned as 918.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * タイトルを張り付ける
     * @param title タイトル
     * @return QRCodeDialog
     */
    public QRCodeDialog setTitle(String title){
        // title is assigned only in onCreateView, so this must be called after the view exists;
        // before that the field is null.
        this.title.setText(title);
        return this;
    }

    //qr_codeの値をSPに代入
    private void SetSPCode(BaseActivity activity,String code){
        // Uses the preferences object supplied by BaseActivity; apply() commits without blocking
        // the UI thread.
        SharedPreferences.Editor editor = activity.getSharedPreferences().edit();
        editor.putString("qr_code",code);
        editor.apply();
    }

    public QRCodeDialog show() {
        return this;
    }
}
