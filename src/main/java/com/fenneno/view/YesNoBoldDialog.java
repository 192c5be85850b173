/*
 * Builds a two-button confirmation dialog whose title, body text and button labels are filled in
 * through chained setters, each returning the same dialog. The constructor inflates the layout and
 * looks up the four text views once, so the setters act on existing views and may be called before
 * show(). Both buttons dismiss the dialog first and then run the callback last registered for
 * them, if any.
 */
package com.fenneno.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jaldaza.NA1800011.R;

/**
 * お客さんにYes or Noを選択させるDialog
 */
public class YesNoBoldDialog extends Dialog{

    /**
     * Looked up once in the constructor and reused by every setter.
     */
    private TextView title, content, positive, negative;
    /**
     * Callbacks for the two buttons; null means the button only closes the dialog.
     */
    private OnClickListener positiveListener, negativeListener;

    /**
     * デフォルト設定
     */
    public YesNoBoldDialog(Context context) {
        super(context);
        // The window feature must be requested before setContentView, otherwise the platform
        // throws when it is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_yes_no_bold);
        // Replaces the default window background with a transparent one, so only the inflated
        // layout is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        title = findViewById(R.id.title);
        content = findViewById(R.id.content);

        positive = findViewById(R.id.positive);
        negative = findViewById(R.id.negative);

        // The listener field is read at click time rather than captured here, so setPositiveButton
        // or setNegativeButton can be called after construction and still takes effect.
        positive.setOnClickListener(v -> {
            dismiss();
            if (positiveListener != null) positiveListener.onClick();
        });

        negative.setOnClickListener(v -> {
            dismiss();
            if (negativeListener != null) negativeListener.onClick();
        });
    }

    /**
     * dialogの題名を変更する
     * @param title dialog題名
     * @return YesNoBoldDialog
     */
    public YesNoBoldDialog setTitle(String title) {
        this.title.setText(title);
        return this;
    }
    /**
     * dialogの題名を表示・非表示設定する
     * @param visible boolean値
     * @return YesNoBoldDialog
     */
    public YesNoBoldDialog setTitleVisibility(boolean visible){
        // Hiding uses GONE rather than INVISIBLE, so the hidden view also gives up its space in
        // the layout; setContentVisibility below works the same way.
        if(visible) {
            this.title.setVisibility(View.VISIBLE);
        }else{
            this.title.setVisibility(View.GONE);
        }
        return this;
    }
    public YesNoBoldDialog setContentVisibility(boolean visible){
        if(visible) {
            this.content.setVisibility(View.VISIBLE);
        }else{
            this.content.setVisibility(View.GONE);
        }
        return this;
    }
    /**
     * dialog内容を変更する
     * @param content dialog内容
     * @return YesNoBoldDialog
     */
    public YesNoBoldDialog setContent(String content) {
        this.content.setText(content);
        return this;
    }
    /**
     * dialog内容の色を変更する
     * @param color 色のリソースID
     * @return YesNoBoldDialog
     */
    public YesNoBoldDialog setContentColor(int color) {
        // The argument is a color resource id, not an ARGB value; it is resolved through the
        // context's resources, so a raw color int fails the lookup.
        this.content.setTextColor(getContext().getResources().getColor(color));
        return this;
    }

    /**
     * dialog内容の大きさを変更する
     * @param size sp単位の文字サイズ
     * @return YesNoBoldDialog
     */
    public YesNoBoldDialog setContentSize(float size) {
        // Sizes are in sp, so the text follows the user's font scale setting.
        this.content.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    /**
     * dialog内容の余白をdp単位で設定する
     * @param left 左余白
     * @param top 上余白
     * @param right 右余白
     * @param bottom 下余白
     * @return YesNoBoldDialog
     */
    public YesNoBoldDialog setContentPadding(int left , int top, int right, int bottom) {
        // Values arrive in dp and are converted to pixels, e.g. 16 dp at density 2.0 becomes 32
        // px; if the lookup throws, the unconverted values are applied as pixels.
        try {
            float density = content.getResources().getDisplayMetrics().density;
            left = Math.round(left * density);
            top = Math.round(top * density);
            right = Math.round(right * density);
            bottom = Math.round(bottom * density);
        }catch (Exception e){
            Log.e("setContentPadding","Math.round()Exception",e);
        }
        content.setPadding(left,top,right,bottom);
        return this;
    }

    /**
     * 肯定ボタンを右記の通り設定する
     * @param text ボタン内容
     * @param listener  ボタン設定
     * @return YesNoBoldDialog
     */
    public YesNoBoldDialog setPositiveButton(String text, YesNoBoldDialog.OnClickListener listener) {
        positive.setText(text);
        // Passing null removes any earlier callback, leaving a button that only dismisses.
        positiveListener = listener;
        return this;
    }

    /**
     * 否定ボタンを右記の通り設定する
     * @param text　ボタン内容
     * @param listener  ボタン設定
     * @return YesNoBoldDialog
     */
    public YesNoBoldDialog setNegativeButton(String text, YesNoBoldDialog.OnClickListener listener) {
        negative.setText(text);
        negativeListener = listener;
        return this;
    }

    /**
     * dialog内容を右寄せ・左寄せなど設定する
     * @param gravity Gravity値
     * @return YesNoBoldDialog
     */
    public YesNoBoldDialog setGravity(int gravity) {
        // Only the body text is aligned; the title keeps its own gravity.
        content.setGravity(gravity);
        return this;
    }

    public interface OnClickListener {
        /**
         * コール backメソッド
         */
        void onClick();
    }

}
