/*
 * Shows the logged-in user's unpay and amount values as text, both read from the user held by
 * GlobalConfig.
 */
package com.ralvavio.xiaowei.views.activity.bill;

import android.os.Bundle;
import android.widget.TextView;

import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.base.BaseActivity;
import com.ralvavio.xiaowei.model.User;

/**
 * 我的账单: the amount due and the account balance of the logged-in user.
 */
public class MeOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle("我的账单");
        // A logged-in user is required here, since the result is used without a null check. A null
        // value shows as 0.
        User user = GlobalConfig.getUser();
        ((TextView) findViewById(R.id.tv_order_unpay)).setText(user.unpay == null ? "0" : user.unpay);
        ((TextView) findViewById(R.id.tv_order_amount)).setText(user.amount == null ? "0" : user.amount);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_order;
    }
}
