/*
 * Opens AddLinkManActivity from either of two rows. The family row also passes ONLY as true, while
 * the other row passes no extra.
 */
package com.ralvavio.xiaowei.views.activity.credit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.base.BaseActivity;

/**
 * 联系人: family contact (relations limited to cmr_jhr) or any other contact.
 */
public class LinkManListActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle("联系人");
        findViewById(R.id.rl_linkman_family).setOnClickListener(this);
        findViewById(R.id.rl_linkman_other).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mActivity, AddLinkManActivity.class);
        // Only the two rows use this listener, so any other id here is the other-contact row.
        if (v.getId() == R.id.rl_linkman_family) {
            intent.putExtra(AddLinkManActivity.ONLY, true);
        }
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_linkman_list;
    }
}
