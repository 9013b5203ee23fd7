/*
 * Shows the service number from the app config and, on tap, dials it with an ACTION_CALL intent.
 */
package com.ralvavio.xiaowei.views.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.base.BaseActivity;

/**
 * 联系客服: the customer-service number; a tap dials it.
 */
public class ContactMeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle("联系客服");
        TextView tvPhone = (TextView) findViewById(R.id.tv_contact_phone);
        // When kf_phone is null, the text from the layout stays in place.
        if (GlobalConfig.getAppConfig().kf_phone != null) {
            tvPhone.setText(GlobalConfig.getAppConfig().kf_phone);
        }
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                // The number is read from the config again at tap time, not taken from the label.
                intent.setData(Uri.parse("tel:" + GlobalConfig.getAppConfig().kf_phone));
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_me;
    }
}
