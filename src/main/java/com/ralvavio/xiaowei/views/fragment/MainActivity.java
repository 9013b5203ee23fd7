/*
 * Hosts the bottom-tab screen: one content frame is switched between up to five fragments, each
 * added once under a fixed tag and afterwards only hidden or shown. onCreate binds the views,
 * hides tabs 2 to 4, selects tab 1 and starts network location updates if permission allows, and
 * onRequestPermissionsResult starts them after a grant. Each location fix is stored in
 * GlobalConfig. onResume checks a logged-in user's authorization status and closes all activities
 * when the status is 1. setTabSelect, hideTab and onAttachFragment share the fragment fields, and
 * onAttachFragment fills them when the framework re-attaches fragments.
 */
package com.ralvavio.xiaowei.views.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.x;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.j;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.ralvavio.xiaowei.GlApp;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.http.NewAuthApi;
import com.ralvavio.xiaowei.api.request.AuthData;
import com.ralvavio.xiaowei.api.response.AuthRate;
import com.ralvavio.xiaowei.api.services.BaseSubscriber;
import com.ralvavio.xiaowei.api.services.ResponseData;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.utils.ToastUtil;

import rx.schedulers.Schedulers;

public class MainActivity extends FragmentActivity {


    @butterknife.a_2(a = R.id.content)
    FrameLayout content;
    @butterknife.a_2(a = R.id.iv_tab1)
    ImageView ivTab1;
    @butterknife.a_2(a = R.id.tv_tab_1)
    TextView tvTab1;
    @butterknife.a_2(a = R.id.rl_tab1)
    RelativeLayout rlTab1;
    @butterknife.a_2(a = R.id.iv_tab2)
    ImageView ivTab2;
    @butterknife.a_2(a = R.id.tv_tab_2)
    TextView tvTab2;
    @butterknife.a_2(a = R.id.rl_tab2)
    RelativeLayout rlTab2;
    @butterknife.a_2(a = R.id.iv_tab3)
    ImageView ivTab3;
    @butterknife.a_2(a = R.id.tv_tab_3)
    TextView tvTab3;
    @butterknife.a_2(a = R.id.rl_tab3)
    RelativeLayout rlTab3;
    @butterknife.a_2(a = R.id.iv_tab4)
    ImageView ivTab4;
    @butterknife.a_2(a = R.id.tv_tab_4)
    TextView tvTab4;
    @butterknife.a_2(a = R.id.rl_tab4)
    RelativeLayout rlTab4;
    @butterknife.a_2(a = R.id.rl_tab5)
    RelativeLayout rlTab5;
    @butterknife.a_2(a = R.id.iv_tab5)
    ImageView ivTab5;
    @butterknife.a_2(a = R.id.tv_tab_5)
    TextView tvTab5;

    /**
     * References to the tab fragments; each stays null until a fragment for that tab is added or
     * re-attached, and hideTab hides only the non-null ones.
     */
    private Fragment borrowFragment;
    private Fragment creditFragment;
    private Fragment meFragment;
    private Fragment throughFragmet;
    private boolean checkYes = false;

    private LocationManager locationManager;

    /**
     * Fragment for tab 5, kept separate from meFragment, which belongs to tab 4.
     */
    private Fragment meFragment1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Only tabs 1 and 5 stay visible, so indexes 2 to 4 can be reached only by calling
        // setTabSelect from code, not by tapping these containers.
        rlTab2.setVisibility(View.GONE);
        rlTab3.setVisibility(View.GONE);
        rlTab4.setVisibility(View.GONE);
        // Runs after ButterKnife.bind because setTabSelect uses the tab views.
        setTabSelect(1);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Without a network provider, no permission is requested and no updates are started.
        if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            // Permission is requested only when both fine and coarse are denied; if either is
            // already granted, updates start at once with 0 ms and 0 m thresholds, so every change
            // the provider reports is delivered.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 is the value onRequestPermissionsResult checks.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            } else {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @x String[] permissions, @x int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted from the request in onCreate: updates start now, as onCreate does when granted.
        for (int result : grantResults) {
            // A single granted entry, fine or coarse, is enough; the break keeps updates from
            // being requested twice when both are granted.
            if (requestCode == 1 && result == PackageManager.PERMISSION_GRANTED) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
                break;
            }
        }
    }

    /**
     * Only location changes are handled; the status and provider callbacks are empty.
     */
    LocationListener locationListener = new LocationListener() {

        // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        // Provider被enable时触发此函数，比如GPS被打开
        @Override
        public void onProviderEnabled(String provider) {

        }

        // Provider被disable时触发此函数，比如GPS被关闭
        @Override
        public void onProviderDisabled(String provider) {

        }

        //当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {


                // Stored as a two-element array with latitude first, then longitude.
                GlobalConfig.setLocation(new double[]{location.getLatitude(), location.getLongitude()});
            }
        }
    };


    /**
     * Switches the content frame to tab index 1 to 5 in one transaction and highlights only that
     * tab. For example, index 3 on first use finds no TAG3 fragment, hides the others, adds a new
     * CreditFragment, and sets tab 3's label to the global colour and its icon to credid_green; on
     * a later call TAG3 is found and shown instead. An index outside 1 to 5 grays every tab and
     * commits a transaction that changes nothing.
     */
    public void setTabSelect(int index) {
        //获取FragmentManager
        FragmentManager fm = getSupportFragmentManager();
        //开启事务，用于更新Fragment
        FragmentTransaction ft = fm.beginTransaction();
        //首先重置所有的控件
        resetTab();
        //切换根据index切换Fragment
        switch (index) {
            case 1:
                // Looking up by tag instead of trusting the field picks up a fragment the
                // FragmentManager restored, so a second copy is not added.
                borrowFragment = fm.findFragmentByTag("TAG1");
                // hideTab hides every known fragment, including this one when it already exists;
                // the show call comes later in the same transaction, so the selected fragment ends
                // up visible.
                hideTab(ft);
                if (null == borrowFragment) {
                    borrowFragment = new BorrowFragment();
                    ft.add(R.id.content, borrowFragment, "TAG1");

                } else {
                    ft.show(borrowFragment);

                }
                tvTab1.setTextColor(getResources().getColor(R.color.global));
                ivTab1.setImageResource(R.mipmap.tabbar_loan_lighted);

                break;
            case 2:
                throughFragmet = fm.findFragmentByTag("TAG2");
                hideTab(ft);
                if (null == throughFragmet) {
                    throughFragmet = new ThroughFragment();
                    ft.add(R.id.content, throughFragmet, "TAG2");

                } else {
                    ft.show(throughFragmet);

                }
                tvTab2.setTextColor(getResources().getColor(R.color.global));
                ivTab2.setImageResource(R.mipmap.tabbar_fenqi_tray);

                break;
            case 3:
                creditFragment = fm.findFragmentByTag("TAG3");
                hideTab(ft);
                if (null == creditFragment) {
                    creditFragment = new CreditFragment();
                    ft.add(R.id.content, creditFragment, "TAG3");

                } else {
                    ft.show(creditFragment);

                }
                tvTab3.setTextColor(getResources().getColor(R.color.global));
                ivTab3.setImageResource(R.mipmap.credid_green);

                break;

            case 4:
                meFragment = fm.findFragmentByTag("TAG4");
                hideTab(ft);
                if (null == meFragment) {
                    meFragment = new MeFragment();
                    ft.add(R.id.content, meFragment, "TAG4");

                } else
                    ft.show(meFragment);
                tvTab4.setTextColor(getResources().getColor(R.color.global));
                ivTab4.setImageResource(R.mipmap.tabbar_me_press);
                break;

            case 5:
                meFragment1 = fm.findFragmentByTag("TAG5");
                hideTab(ft);
                if (null == meFragment1) {
                    meFragment1 = new MeFragment1();
                    ft.add(R.id.content, meFragment1, "TAG5");

                } else
                    ft.show(meFragment1);
                tvTab5.setTextColor(getResources().getColor(R.color.global));
                ivTab5.setImageResource(R.mipmap.tabbar_me_press);
                break;
        }

        //提交更改
        ft.commit();
    }

    /**
     * Each hide is only queued on the given transaction and has no effect until the caller commits
     * it.
     */
    private void hideTab(FragmentTransaction ft) {

        if (null != borrowFragment) {
            ft.hide(borrowFragment);
        }


        if (null != creditFragment) {
            ft.hide(creditFragment);
        }

        if (null != meFragment) {
            ft.hide(meFragment);
        }
        if (null != throughFragmet) {
            ft.hide(throughFragmet);
        }
        if (null != meFragment1) {
            ft.hide(meFragment1);
        }
    }

    /**
     * Returns every tab to its normal icon and gray label, so setTabSelect only has to highlight
     * the chosen tab.
     */
    private void resetTab() {
        ivTab1.setImageResource(R.mipmap.tabbar_loan_normal);
        ivTab2.setImageResource(R.mipmap.tabbar_fenqi_normal);
        ivTab4.setImageResource(R.mipmap.tabbar_me_normal);
        ivTab3.setImageResource(R.mipmap.credit_gray);
        ivTab5.setImageResource(R.mipmap.tabbar_me_normal);

        tvTab1.setTextColor(getResources().getColor(R.color.gray));
        tvTab2.setTextColor(getResources().getColor(R.color.gray));
        tvTab3.setTextColor(getResources().getColor(R.color.gray));
        tvTab4.setTextColor(getResources().getColor(R.color.gray));
        tvTab5.setTextColor(getResources().getColor(R.color.gray));
    }


    /**
     * Maps each container id to its tab index; any other id does nothing.
     */
    @j(a = {R.id.rl_tab1, R.id.rl_tab2, R.id.rl_tab3, R.id.rl_tab4, R.id.rl_tab5})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_tab1:
                setTabSelect(1);
                break;
            case R.id.rl_tab2:
                setTabSelect(2);
                break;
            case R.id.rl_tab3:
                setTabSelect(3);
                break;
            case R.id.rl_tab4:
                setTabSelect(4);
                break;
            case R.id.rl_tab5:
                setTabSelect(5);
                break;
        }
    }

    /**
     * 在Activity中提供了一个回调，
     * 每当有Fragment被attach到当前Activity中的时候，这个方法就会回调
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // A field is filled only while it is still null, so the first attached fragment of each
        // type wins; this lets hideTab hide fragments the framework re-attached before
        // setTabSelect looked them up.
        if (null == borrowFragment && fragment instanceof BorrowFragment) {
            borrowFragment = (BorrowFragment) fragment;
        } else if (null == creditFragment && fragment instanceof CreditFragment) {
            creditFragment = (CreditFragment) fragment;
        } else if (null == meFragment && fragment instanceof MeFragment) {
            meFragment = (MeFragment) fragment;
        } else if (null == throughFragmet && fragment instanceof ThroughFragment) {
            throughFragmet = (ThroughFragment) fragment;
        } else if (null == meFragment1 && fragment instanceof MeFragment1) {
            meFragment1 = (MeFragment1) fragment;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status check repeats on every resume, but only for a logged-in user.
        if (GlobalConfig.isLogin()) {
            NewAuthApi newAuthApi = ServiceFactory.createNewRetrofitService(NewAuthApi.class, getApplicationContext());
            if (null != newAuthApi) {
                newAuthApi.getStatus(new AuthData(GlobalConfig.getUser().mobile).decode())
                        .subscribeOn(Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<ResponseData<AuthRate>>() {

                            @Override
                            public void onNext(ResponseData<AuthRate> data) {
                                // The status is stored before it is checked, so it is saved even
                                // when the app is about to close.
                                GlobalConfig.setAuthStatus(data.data);
                                if (data.data.status == 1) {
                                    ToastUtil.show("您暂不符合我们的授信要求，谢谢您的关注");
                                    GlApp.getApplication().finishAllActivity();
                                }
                            }
                        });
            }
        }
        // Called on every resume, logged in or not, and paired with the call in onPause.
        MobclickAgent.onResume(MainActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI unchanged, after the base class handles it.
        UMShareAPI.get(MainActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(MainActivity.this);
    }

    @Override
    protected void onDestroy() {
        // Stops the updates started in onCreate or onRequestPermissionsResult, so the listener no
        // longer writes to GlobalConfig after the activity is gone.
        locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }
}
