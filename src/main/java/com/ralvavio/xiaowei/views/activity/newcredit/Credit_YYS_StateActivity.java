/*
 * Result page for the carrier check. It reads the status and isFlage extras, shows one of three
 * messages and labels the button to match. The button always finishes this page; when isFlage is
 * true it first starts Credit_YYS_Activity, so the retry opens in place of this page.
 */
package com.ralvavio.xiaowei.views.activity.newcredit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.base.BaseActivity;

/**
 * Carrier check result: the state named by the "status" extra (2 submitted, 3 passed, other
 * values failed). With "isFlage" the button goes back to the carrier check to try again.
 */
public class Credit_YYS_StateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle("运营商认证");
        // A missing status defaults to 0, which falls into the failed branch.
        int status = getIntent().getIntExtra("status", 0);
        // A missing isFlage defaults to false, which gives the plain finish button that starts
        // nothing.
        final boolean isFlage = getIntent().getBooleanExtra("isFlage", false);
        TextView tvState = (TextView) findViewById(R.id.tv_yys_state);
        if (status == 2) {
            tvState.setText("运营商认证已提交,正在认证中");
        } else if (status == 3) {
            tvState.setText("运营商认证已完成");
        } else {
            tvState.setText("运营商认证失败");
        }
        Button button = (Button) findViewById(R.id.btn_yys_state);
        button.setText(isFlage ? "重新认证" : "完成");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFlage) {
                    startActivity(new Intent(mActivity, Credit_YYS_Activity.class));
                }
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yys_state;
    }
}
