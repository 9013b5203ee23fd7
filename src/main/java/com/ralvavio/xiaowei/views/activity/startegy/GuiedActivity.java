/*
 * Shows a guide menu of nine rows, each of which opens one page in WebViewActivity. onCreate
 * registers the activity itself as the click listener of all nine bound views. onClick then picks
 * the page from the clicked view's id and passes its address under the WEBVIEW_URL extra.
 * GuiedActivity$$ViewBinder fills the row fields from the ids in the activity_guidetable layout.
 */
package com.ralvavio.xiaowei.views.activity.startegy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.a_2;

import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.base.BaseActivity;
import com.ralvavio.xiaowei.base.WebViewActivity;

public class GuiedActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only the first row is declared as LinearLayout; the rest need nothing beyond
     * setOnClickListener, so plain View is enough.
     */
    @a_2(a = R.id.ll_guilde_1)
    LinearLayout ll_guilde_01;
    @a_2(a = R.id.ll_guilde_2)
    View ll_guilde_02;
    @a_2(a = R.id.ll_guilde_3)
    View ll_guilde_03;
    @a_2(a = R.id.ll_guilde_4)
    View ll_guilde_04;
    @a_2(a = R.id.ll_guilde_5)
    View ll_guilde_05;
    @a_2(a = R.id.ll_guilde_6)
    View ll_guilde_06;
    @a_2(a = R.id.ll_guilde_7)
    View ll_guilde_07;
    @a_2(a = R.id.ll_guilde_8)
    View ll_guilde_08;
    @a_2(a = R.id.ll_guilde_9)
    View ll_guilde_09;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle("钱包使用攻略");
        // Because this one listener is shared, every row click goes through onClick. A row left
        // out here would never open its page.
        ll_guilde_01.setOnClickListener(this);
        ll_guilde_02.setOnClickListener(this);
        ll_guilde_03.setOnClickListener(this);
        ll_guilde_04.setOnClickListener(this);
        ll_guilde_05.setOnClickListener(this);
        ll_guilde_06.setOnClickListener(this);
        ll_guilde_07.setOnClickListener(this);
        ll_guilde_08.setOnClickListener(this);
        ll_guilde_09.setOnClickListener(this);

    }

    @Override
    protected int getLayoutId() {
        // This layout must contain all nine ll_guilde ids, because the binder requires each one.
        return R.layout.activity_guidetable;
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id. For example, tapping the third row gives R.id.ll_guilde_3 and
        // opens the third address. The addresses differ only in their last path segment, which
        // rises by one from row to row. With no default case, ids outside the nine do nothing.
        switch (view.getId()) {
            case R.id.ll_guilde_1:
                Intent intent = new Intent(this, WebViewActivity.class);
                // Every case builds a fresh Intent to WebViewActivity under the same WEBVIEW_URL
                // key, so adding a row needs only its own case with its address.
                intent.putExtra("WEBVIEW_URL", "http://api.wallet.example/newslist/26");
                startActivity(intent);
                break;
            case R.id.ll_guilde_2:
                Intent intent2 = new Intent(this, WebViewActivity.class);
                intent2.putExtra("WEBVIEW_URL", "http://api.wallet.example/newslist/27");
                startActivity(intent2);
                break;
            case R.id.ll_guilde_3:
                Intent intent3 = new Intent(this, WebViewActivity.class);
                intent3.putExtra("WEBVIEW_URL", "http://api.wallet.example/newslist/28");
                startActivity(intent3);
                break;
            case R.id.ll_guilde_4:
                Intent intent4 = new Intent(this, WebViewActivity.class);
                intent4.putExtra("WEBVIEW_URL", "http://api.wallet.example/newslist/29");
                startActivity(intent4);
                break;
            case R.id.ll_guilde_5:
                Intent intent5 = new Intent(this, WebViewActivity.class);
                intent5.putExtra("WEBVIEW_URL", "http://api.wallet.example/newslist/30");
                startActivity(intent5);
                break;
            case R.id.ll_guilde_6:
                Intent intent6 = new Intent(this, WebViewActivity.class);
                intent6.putExtra("WEBVIEW_URL", "http://api.wallet.example/newslist/31");
                startActivity(intent6);
                break;
            case R.id.ll_guilde_7:
                Intent intent7 = new Intent(this, WebViewActivity.class);
                intent7.putExtra("WEBVIEW_URL", "http://api.wallet.example/newslist/32");
                startActivity(intent7);
                break;
            case R.id.ll_guilde_8:
                Intent intent8 = new Intent(this, WebViewActivity.class);
                intent8.putExtra("WEBVIEW_URL", "http://api.wallet.example/newslist/33");
                startActivity(intent8);
                break;
            case R.id.ll_guilde_9:
                Intent intent9 = new Intent(this, WebViewActivity.class);
                intent9.putExtra("WEBVIEW_URL", "http://api.wallet.example/newslist/34");
                startActivity(intent9);
                break;
        }
    }
}
