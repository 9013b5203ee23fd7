// Stand-in for DialogUIUtils of the dou361 DialogUI library (not served by any registry here):
// a loading dialog, an item sheet with a bottom button, and a long toast.
package com.dou361.dialogui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;

import java.util.List;

public final class DialogUIUtils {

    /** For showToastLong, which gets no Context: set by init. */
    private static Context appContext;

    private DialogUIUtils() {
    }

    /** A dialog built and not yet shown; show() shows it and gives it back for dismiss. */
    public static final class Built {
        private final Dialog dialog;

        Built(Dialog dialog) {
            this.dialog = dialog;
        }

        public Dialog show() {
            dialog.show();
            return dialog;
        }
    }

    /** Keeps the application context for showToastLong (call once, e.g. from the Application). */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * A spinner with the message: below it when vertical, beside it otherwise; on white or on
     * dark grey.
     */
    public static Built showLoading(Context context, CharSequence msg, boolean vertical,
                                    boolean cancelable, boolean cancelOnTouchOutside,
                                    boolean whiteBackground) {
        Dialog dialog = newDialog(context, cancelable, cancelOnTouchOutside);
        int pad = dp(context, 20);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        box.setBackgroundColor(whiteBackground ? Color.WHITE : 0xE0333333);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(whiteBackground ? 0xFF333333 : Color.WHITE);
        text.setPadding(pad / 2, pad / 2, pad / 2, 0);
        box.addView(text);
        dialog.setContentView(box);
        return new Built(dialog);
    }

    /**
     * The items one under another and, apart below them, a button with bottomText; the sheet sits
     * at gravity and closes on any tap, then reports the row or the button.
     */
    public static Built showSheet(Context context, List<TieBean> items, CharSequence bottomText,
                                  int gravity, boolean cancelable, boolean cancelOnTouchOutside,
                                  final DialogUIItemListener listener) {
        final Dialog dialog = newDialog(context, cancelable, cancelOnTouchOutside);
        int pad = dp(context, 14);
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < items.size(); i++) {
            final String title = items.get(i).getTitle();
            final int position = i;
            sheet.addView(row(context, title, pad, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    listener.onItemClick(title, position);
                }
            }));
        }
        TextView bottom = row(context, bottomText, pad, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onBottomBtnClick();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = pad / 2;
        sheet.addView(bottom, params);
        dialog.setContentView(sheet);
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return new Built(dialog);
    }

    public static void dismiss(DialogInterface dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static void showToastLong(CharSequence text) {
        if (appContext != null) {
            Toast.makeText(appContext, text, Toast.LENGTH_LONG).show();
        }
    }

    private static Dialog newDialog(Context context, boolean cancelable,
                                    boolean cancelOnTouchOutside) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        return dialog;
    }

    private static TextView row(Context context, CharSequence text, int pad,
                                View.OnClickListener onClick) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextSize(17);
        row.setTextColor(0xFF333333);
        row.setBackgroundColor(Color.WHITE);
        row.setGravity(Gravity.CENTER);
        row.setPadding(pad, pad, pad, pad);
        row.setOnClickListener(onClick);
        return row;
    }

    private static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
