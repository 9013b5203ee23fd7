/*
 * Builds an alert dialog with a title, a message and one positive button whose click is passed to
 * okListener; the caller must still show it.
 */
package com.ralvavio.xiaowei.widgit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A notice with a single button that calls its listener.
 */
public class GlobalDialogOne extends AlertDialog {

    public GlobalDialogOne(Context context, String title, String message,
                           String ok, DialogInterface.OnClickListener okListener) {
        super(context);
        setTitle(title);
        setMessage(message);
        setButton(BUTTON_POSITIVE, ok, okListener);
    }
}
