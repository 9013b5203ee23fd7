/*
 * Text-only page that only sets its title; its content comes from the layout returned by
 * getLayoutId.
 */
package com.ralvavio.xiaowei.views.activity.newcredit;

import android.os.Bundle;

import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.base.BaseActivity;

/**
 * How to reset the carrier service password (text only).
 */
public class Credit_ForGetPassword extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle("忘记服务密码");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yys_forget_password;
    }
}
