/*
 * Shows a two-page credit screen. onCreate inflates the layout, binds the tab strip and pager, and
 * styles the status bar and title bar. It then fills the pager with two fragments titled 基本 and 提额
 * and links the tabs to it. The fragment list and the title list are filled in the same order, so
 * index 0 pairs the first fragment with 基本 and index 1 pairs the second with 提额.
 */
package com.ralvavio.xiaowei.views.activity.credit;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.views.adapter.OrderfragmentAdapter;
import com.ralvavio.xiaowei.widgit.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class CreditMainActivity extends FragmentActivity {
    @butterknife.a_2(a = R.id.tl_tab)
    TabLayout tabLayout;
    @butterknife.a_2(a = R.id.vp_order_viewpager)
    ViewPager Vporder;

    OrderfragmentAdapter orderfragment;
    List<Fragment> list_fragment;
    private List<String> list_title;

    CreditActivity1 creditActivity1;
    CreditActivity2 creditActivity2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_credit);
        // Binding must follow setContentView so the views exist, and it must come before
        // initFragment, which calls methods on Vporder and tabLayout.
        ButterKnife.bind(this);
        initView();
        initFragment();
    }

    private void initFragment() {
        list_fragment = new ArrayList<>();
        list_title = new ArrayList<>();
        creditActivity1 = new CreditActivity1();
        list_fragment.add(creditActivity1);
        creditActivity2 = new CreditActivity2();
        list_fragment.add(creditActivity2);
        list_title.add("基本");
        list_title.add("提额");
        orderfragment = new OrderfragmentAdapter(getSupportFragmentManager(), list_fragment, list_title);
        Vporder.setAdapter(orderfragment);
        // setupWithViewPager reads the pages from the pager's adapter, so it has to run after
        // setAdapter.
        tabLayout.setupWithViewPager(Vporder);
    }

    private void initView() {
        // Stays false below API 19, where neither branch runs; for example, API 20 takes the
        // translucent-status branch and API 23 takes the second one.
        boolean immersive = false;
        if (hasKitKat() && !hasLollipop()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            immersive = true;
        } else if (hasLollipop()) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Android only applies setStatusBarColor when this flag is set, which lets the
            // transparent colour below show the layout under the status bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            immersive = true;
        }

        // The layout must contain a TitleBar under R.id.title_bar, or the cast or the calls below
        // fail.
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setImmersive(immersive);
        titleBar.setBackgroundColor(getResources().getColor(R.color.auth_tab3));
        titleBar.setTitle("授信认证");
        titleBar.setTitleColor(Color.WHITE);
        //左边按钮
        titleBar.setLeftImageResource(R.mipmap.back_green);
        titleBar.setLeftText("返回");
        titleBar.setLeftTextColor(Color.WHITE);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
