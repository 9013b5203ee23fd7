/*
 * Installment tab. It shows the current user's fqlimit and canfenqi, or dashes with a login link
 * when no one is logged in. The values are refreshed on every resume and whenever the tab becomes
 * visible again.
 */
package com.ralvavio.xiaowei.views.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.model.User;
import com.ralvavio.xiaowei.views.activity.login.LoginActivity_4_0;
import com.ralvavio.xiaowei.widgit.TitleBar;

/**
 * 分期 fragment (tab 2): the installment limit and the amount still open for installments.
 */
public class ThroughFragment extends Fragment {

    private TextView tvFqlimit;
    private TextView tvCanfenqi;
    private TextView tvLogin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_through, container, false);
        TitleBar titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTitle("分期");
        tvFqlimit = (TextView) view.findViewById(R.id.tv_through_fqlimit);
        tvCanfenqi = (TextView) view.findViewById(R.id.tv_through_canfenqi);
        tvLogin = (TextView) view.findViewById(R.id.tv_through_login);
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LoginActivity_4_0.class));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showAmount();
    }

    /**
     * Showing or hiding a fragment does not call onResume, so tab switches are caught here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showAmount();
        }
    }

    private void showAmount() {
        User user = GlobalConfig.getUser();
        // Both login and a user object are required; otherwise the placeholder branch runs.
        if (GlobalConfig.isLogin() && user != null) {
            // A null fqlimit shows 0 rather than an empty text.
            tvFqlimit.setText(user.fqlimit == null ? "0" : user.fqlimit);
            // canfenqi is turned into text with String.valueOf before it reaches setText.
            tvCanfenqi.setText(String.valueOf(user.canfenqi));
            tvLogin.setVisibility(View.GONE);
        } else {
            tvFqlimit.setText("——");
            tvCanfenqi.setText("——");
            tvLogin.setVisibility(View.VISIBLE);
        }
    }
}
