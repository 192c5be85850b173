/*
 * Untitled dialog from dialog_edit_text with a title, message, input field and two buttons. Either
 * button first dismisses the dialog and then gives the field's current text to its own listener,
 * if one is set, so the negative button receives the text too. Setters return the dialog for
 * chaining and may be called in any order before show().
 */
package com.jaldaza.NA1800011.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldaza.NA1800011.R;

/**
 * 文字を入力させるDialog。ボタンを押すと閉じて、入力された文字をlistenerに渡す
 */
public class EditTextDialog extends Dialog {

    /**
     * These views are looked up once in the constructor, so the layout must contain every one of
     * these ids or the setters fail with NullPointerException.
     */
    private final TextView title, content, positive, negative;
    private final EditText editText;
    /**
     * A null listener leaves its button only closing the dialog.
     */
    private OnClickListener positiveListener, negativeListener;

    public EditTextDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edit_text);

        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        editText = findViewById(R.id.edit_text);
        positive = findViewById(R.id.positive);
        negative = findViewById(R.id.negative);

        positive.setOnClickListener(v -> {
            dismiss();
            if (positiveListener != null) positiveListener.onClick(v, editText.getText().toString());
        });
        negative.setOnClickListener(v -> {
            dismiss();
            if (negativeListener != null) negativeListener.onClick(v, editText.getText().toString());
        });
    }

    public EditTextDialog setTitle(String title) {
        this.title.setText(title);
        return this;
    }

    public EditTextDialog setContent(String content) {
        this.content.setText(content);
        return this;
    }

    /**
     * Takes android.text.InputType flags, for example TYPE_CLASS_NUMBER for a numeric keypad.
     */
    public EditTextDialog setInputType(int type) {
        editText.setInputType(type);
        return this;
    }

    /**
     * A second call replaces both the button text and its listener.
     */
    public EditTextDialog setPositiveButton(String text, OnClickListener listener) {
        positive.setText(text);
        positiveListener = listener;
        return this;
    }

    public EditTextDialog setNegativeButton(String text, OnClickListener listener) {
        negative.setText(text);
        negativeListener = listener;
        return this;
    }

    /**
     * This is a separate interface because the callback needs the typed string, which
     * DialogInterface.OnClickListener does not carry.
     */
    public interface OnClickListener {
        void onClick(View view, String text);
    }
}
