package com.ralvavio.xiaowei.widgit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A question with a confirm and a cancel button; each button calls its listener.
 */
public class GlobalDialog extends AlertDialog {

    public GlobalDialog(Context context, String title, String message,
                        String ok, DialogInterface.OnClickListener okListener,
                        String cancel, DialogInterface.OnClickListener cancelListener) {
        super(context);
        setTitle(title);
        setMessage(message);
        setButton(BUTTON_POSITIVE, ok, okListener);
        setButton(BUTTON_NEGATIVE, cancel, cancelListener);
    }
}
