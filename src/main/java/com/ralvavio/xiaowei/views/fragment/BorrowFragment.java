/*
 * Wallet tab. onCreateView styles the window's status bar for the platform level, sets up the
 * title bar and routes four click targets to one onClick. showLimit runs on each resume and each
 * time the tab is shown again. It shows either the user's qblimit with the login link hidden, or a
 * dash placeholder with the link visible. The credit and new-credit entries go through
 * startLoggedIn, which sends a logged-out user to LoginActivity_4_0 instead; the guide opens with
 * no login check.
 */
package com.ralvavio.xiaowei.views.fragment;

import static com.ralvavio.xiaowei.views.fragment.CreditFragment.hasKitKat;
import static com.ralvavio.xiaowei.views.fragment.CreditFragment.hasLollipop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.views.activity.credit.CreditMainActivity;
import com.ralvavio.xiaowei.views.activity.login.LoginActivity_4_0;
import com.ralvavio.xiaowei.views.activity.newcredit.NewCreditActivity;
import com.ralvavio.xiaowei.views.activity.startegy.GuiedActivity;
import com.ralvavio.xiaowei.widgit.TitleBar;

/**
 * 钱包 fragment (tab 1): the wallet limit and the ways into credit authorisation, data submission
 * and the strategy guide.
 */
public class BorrowFragment extends Fragment implements View.OnClickListener {

    private TextView tvLimit;
    private TextView tvLogin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_borrow, container, false);
        // immersive stays false when neither branch applies; the window is then left untouched and
        // the title bar gets false.
        boolean immersive = false;
        // The translucent-status flag is used only when hasKitKat is true and hasLollipop is
        // false.
        if (hasKitKat() && !hasLollipop()) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            immersive = true;
        } else if (hasLollipop()) {
            Window window = getActivity().getWindow();
            // The translucent flags are cleared first; otherwise they would override the
            // transparent color set below.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // These flags lay the content out under the status bar, which is why the title bar is
            // told it is immersive.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            immersive = true;
        }
        TitleBar titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setImmersive(immersive);
        titleBar.setTitle("钱包");

        tvLimit = (TextView) view.findViewById(R.id.tv_borrow_qblimit);
        tvLogin = (TextView) view.findViewById(R.id.tv_borrow_login);
        tvLogin.setOnClickListener(this);
        view.findViewById(R.id.rl_borrow_credit).setOnClickListener(this);
        view.findViewById(R.id.rl_borrow_newcredit).setOnClickListener(this);
        view.findViewById(R.id.rl_borrow_guide).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showLimit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The sign-in on the profile tab refreshes qblimit; show it when this tab comes back.
        if (!hidden) {
            showLimit();
        }
    }

    private void showLimit() {
        // Both checks are needed: a login with no user object still falls to the placeholder
        // branch.
        if (GlobalConfig.isLogin() && GlobalConfig.getUser() != null) {
            String qblimit = GlobalConfig.getUser().qblimit;
            // A missing qblimit shows 0 rather than an empty text.
            tvLimit.setText(qblimit == null ? "0" : qblimit);
            tvLogin.setVisibility(View.GONE);
        } else {
            tvLimit.setText("——");
            tvLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_borrow_login:
                startActivity(new Intent(getActivity(), LoginActivity_4_0.class));
                break;
            case R.id.rl_borrow_credit: //授信认证
                startLoggedIn(CreditMainActivity.class);
                break;
            case R.id.rl_borrow_newcredit: //资料提交
                startLoggedIn(NewCreditActivity.class);
                break;
            case R.id.rl_borrow_guide: //钱包使用攻略
                startActivity(new Intent(getActivity(), GuiedActivity.class));
                break;
        }
    }

    /**
     * Only the entries routed here check login; the login link and the guide start their pages
     * directly.
     */
    private void startLoggedIn(Class<?> cls) {
        if (GlobalConfig.isLogin()) {
            startActivity(new Intent(getActivity(), cls));
        } else {
            startActivity(new Intent(getActivity(), LoginActivity_4_0.class));
        }
    }
}
