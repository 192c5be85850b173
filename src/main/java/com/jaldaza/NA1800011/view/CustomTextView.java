/*
 * TextView that adds no behaviour; its only constructor is the one used by XML inflation.
 */
package com.jaldaza.NA1800011.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * レイアウトから使うTextView
 */
public class CustomTextView extends TextView {
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
