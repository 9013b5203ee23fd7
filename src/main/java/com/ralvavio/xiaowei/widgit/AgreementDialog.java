/*
 * Builds an alert dialog whose body is a WebView loading url, as wide as the window and 60% of the
 * screen tall, with one positive button whose click goes to okListener.
 */
package com.ralvavio.xiaowei.widgit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvavio.xiaowei.utils.RuleUtils;

/**
 * An agreement page shown in a dialog, with one button under it.
 */
public class AgreementDialog extends AlertDialog {

    public AgreementDialog(Context context, String title, String url, DialogInterface.OnClickListener okListener) {
        super(context);
        setTitle(title);
        WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient());
        // Example: a 1920-pixel-tall screen gives (int) (1920 * 0.6f) = 1152 pixels; the cast
        // drops any fraction.
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (RuleUtils.getScreenHeight(context) * 0.6f)));
        webView.loadUrl(url);
        setView(webView);
        setButton(BUTTON_POSITIVE, "我已阅读", okListener);
    }
}
