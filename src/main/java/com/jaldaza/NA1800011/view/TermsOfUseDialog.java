/*
 * Untitled dialog from dialog_terms_of_use with a title, some text and a close button that
 * dismisses it. The setters look up their views on every call and return the dialog for chaining.
 */
package com.jaldaza.NA1800011.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.jaldaza.NA1800011.R;

/**
 * クーポンの利用条件を表示するDialog
 */
public class TermsOfUseDialog extends Dialog {

    public TermsOfUseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_terms_of_use);
        findViewById(R.id.close_button).setOnClickListener(v -> dismiss());
    }

    public TermsOfUseDialog setTitle(String title) {
        ((TextView) findViewById(R.id.title)).setText(title);
        return this;
    }

    public TermsOfUseDialog setContent(String content) {
        ((TextView) findViewById(R.id.content)).setText(content);
        return this;
    }
}
