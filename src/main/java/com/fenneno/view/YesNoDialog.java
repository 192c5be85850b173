/*
 * Subclass that only passes the context to YesNoBoldDialog's constructor and adds nothing.
 */
package com.fenneno.view;

import android.content.Context;

/**
 * お客さんにYes or Noを選択させるDialog。YesNoBoldDialogと同じ
 */
public class YesNoDialog extends YesNoBoldDialog {
    public YesNoDialog(Context context) {
        super(context);
    }
}
