package com.ralvavio.xiaowei.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A list to pick one item from, and one progress dialog at a time.
 */
public class DialogUtils {

    private static ProgressDialog progressDialog;

    /**
     * Shows the items; the listener gets the index of the tapped one and the list closes.
     */
    public static void createListDialog(Context context, String[] items, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setItems(items, listener).show();
    }

    public static void showProgressDialog(Context context, String message) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException ignored) {
                    // its window went with its activity
                }
            }
            progressDialog = null;
        }
    }
}
