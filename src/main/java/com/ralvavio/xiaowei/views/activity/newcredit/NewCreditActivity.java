/*
 * Runs a three-step credit submission screen: one container shows one of three fragments, and a
 * row of tabs with icons, colours and ticks shows which steps are done. Tab clicks and the
 * fragments' button callbacks both lead to setTebSelect, which shows the first step at once. The
 * second and third steps open only when the step before is complete, and unless isFlage is set,
 * only after a Credit_next request answers with success. SetDataActivity sets the completion flags
 * and redraws the tabs, so it must run before steps two and three can open. The three fragment
 * fields are shared by setTebSelect, hideTab and onAttachFragment, and they are kept in step
 * through the tags TAG1 to TAG3.
 */
package com.ralvavio.xiaowei.views.activity.newcredit;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dou361.dialogui.DialogUIUtils;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.http.NewAuthApi;
import com.ralvavio.xiaowei.api.request.AuthData;
import com.ralvavio.xiaowei.api.services.BaseRespData;
import com.ralvavio.xiaowei.api.services.BaseSubscriber;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.model.CreditConfig;
import com.ralvavio.xiaowei.widgit.GlobalDialogOne;
import com.ralvavio.xiaowei.widgit.TitleBar;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NewCreditActivity extends FragmentActivity implements View.OnClickListener, DataFragment.OnButtonClickListener, RealNameFragment.OnButtonClickListener, ReportingFragment.OnButtonClickListener {

    @Bind(R.id.new_credit_rl_1)
    ImageView creditImage1;
    @Bind(R.id.new_credit_rl_2)
    ImageView creditImage2;
    @Bind(R.id.new_credit_rl_3)
    ImageView creditImage3;
    @Bind(R.id.new_credit_sx)
    TextView creditText_sx;
    @Bind(R.id.new_credit_zl)
    TextView creditText_zl;
    @Bind(R.id.new_credit_zx)
    TextView creditText_zx;
    @Bind(R.id.new_credit_tick1)
    ImageView credit_tick1;
    @Bind(R.id.new_credit_tick2)
    ImageView credit_tick2;
    @Bind(R.id.new_credit_tick3)
    ImageView credit_tick3;

    private Fragment realNameFragment; //实名认证
    private Fragment dataFragment; //详细资料
    private Fragment reportingFragment; //征信页面
    private TitleBar titleBar;
    private Bundle mBundle;
    /**
     * Set by onButtonClicked. When true, the next switch to step two or three skips the server
     * request and sets it back to false. When that step is still locked, it stays true.
     */
    private boolean isFlage = false;
    private int num = 0;
    private List<List<CreditConfig.DataBean>> list = null;
    /**
     * The three flags hold whether data groups 0, 1 and 2 are fully done; the first two gate tabs
     * 2 and 3, and all three drive updataView.
     */
    private boolean tab_boolen1 = false;
    private boolean tab_boolen2 = false;
    private boolean tab_boolen3 = false;
    @Bind(R.id.new_credit_tab1)
    RelativeLayout rlTab1;
    @Bind(R.id.new_credit_tab2)
    RelativeLayout rlTab2;
    @Bind(R.id.new_credit_tab3)
    RelativeLayout rlTab3;
    /**
     * The pending Credit_next requests; unsubscribed in onDestroy, as their answers switch tabs.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        // ButterKnife.bind must come before initView, which uses the bound tab fields;
        // setTebSelect(1) then shows the first step.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_credit);
        ButterKnife.bind(this);
        initView();
        setTebSelect(1);
    }

    /**
     * tab点击监听
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_credit_tab1:
                setTebSelect(1);
                break;
            case R.id.new_credit_tab2:
                setTebSelect(2);
                break;
            case R.id.new_credit_tab3:
                setTebSelect(3);
                break;
        }
    }

    private void initView() {
        rlTab1.setOnClickListener(this);
        rlTab2.setOnClickListener(this);
        rlTab3.setOnClickListener(this);

        boolean immersive = false;
        // On KitKat the status bar is only made translucent. From Lollipop on, the layout is drawn
        // under a transparent status bar. Below KitKat nothing changes, and immersive stays false.
        if (hasKitKat() && !hasLollipop()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            immersive = true;
        } else if (hasLollipop()) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            immersive = true;
        }

        titleBar = (TitleBar) findViewById(R.id.title_bar);

        // immersive tells the title bar whether the branch above let the content extend under the
        // status bar.
        titleBar.setImmersive(immersive);
        titleBar.setBackgroundColor(getResources().getColor(R.color.global));
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setTitle("资料提交");
        titleBar.setLeftImageResource(R.mipmap.back_green);
        titleBar.setLeftText("返回");
        titleBar.setLeftTextColor(Color.WHITE);

        // The left button closes the screen, whichever step is showing.
        titleBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 设置TAB选择
     */
    public void setTebSelect(int i) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (i) {
            case 1: //第一个TAB
                // The tag lookup finds a fragment the FragmentManager kept across recreation, so
                // it is shown and not added a second time.
                realNameFragment = fragmentManager.findFragmentByTag("TAG1");
                // All known fragments are hidden before the chosen one is added or shown, so only
                // one step is visible.
                hideTab(transaction);
                if (realNameFragment == null) {
                    realNameFragment = new RealNameFragment();
                    transaction.add(R.id.new_credit_fragment, realNameFragment, "TAG1");
                } else {
                    transaction.show(realNameFragment);
                }
                transaction.commit();
                break;
            case 2: //第二个TAB
                // Step two needs group 0 complete, as computed by SetDataActivity. The flag starts
                // false, so before that call this dialog always appears.
                if (!tab_boolen1) {
                    new GlobalDialogOne(this, "提示", "请先完成认证项的内容!", "确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    // Without isFlage the server decides whether step two may open. The loading
                    // dialog stays up until the answer or an error.
                    if (!isFlage) {
                        final DialogInterface dialogInterface = DialogUIUtils.showLoading(this, "正在加载", true, true, false, false).show();
                        NewAuthApi api = ServiceFactory.createNewRetrofitService(NewAuthApi.class, this);
                        if (api != null) {
                            // The request is built from the logged-in user's mobile number in
                            // GlobalConfig.
                            String mobile = GlobalConfig.getUser().mobile;
                            AuthData data = new AuthData(mobile);
                            // A failed request closes the loading dialog, then BaseSubscriber
                            // tells the failure.
                            subscriptions.add(api.Credit_next(data.decode())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseSubscriber<BaseRespData>() {
                                        // observeOn puts this callback on the main thread, so it
                                        // may touch dialogs and fragments.
                                        @Override
                                        public void onNext(BaseRespData baseRespData) {
                                            // The loading dialog is closed first on every answer,
                                            // successful or not.
                                            DialogUIUtils.dismiss(dialogInterface);
                                            if (baseRespData.success) {
                                                // The transaction begun before the request is used
                                                // and committed only here on success; on a refusal
                                                // it is never committed.
                                                dataFragment = fragmentManager.findFragmentByTag("TAG2");
                                                hideTab(transaction);
                                                if (dataFragment == null) {
                                                    dataFragment = new DataFragment();
                                                    transaction.add(R.id.new_credit_fragment, dataFragment, "TAG2");
                                                } else {
                                                    transaction.show(dataFragment);
                                                }
                                                // The answer may come after the state was saved.
                                                transaction.commitAllowingStateLoss();
                                            } else {
                                                // A refusal keeps the current step and shows the
                                                // server's msg text.
                                                new GlobalDialogOne(NewCreditActivity.this, "温馨提示", baseRespData.msg, "确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                }).show();
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // The dialog is closed before BaseSubscriber handles
                                            // the error, or it would stay on screen.
                                            DialogUIUtils.dismiss(dialogInterface);
                                            super.onError(e);
                                        }
                                    }));
                        }
                    } else {
                        // A fragment button passed isFlage as true, so the switch happens at once.
                        // The flag is reset so the next switch asks the server again.
                        dataFragment = fragmentManager.findFragmentByTag("TAG2");
                        isFlage = false;
                        hideTab(transaction);
                        if (dataFragment == null) {
                            dataFragment = new DataFragment();
                            transaction.add(R.id.new_credit_fragment, dataFragment, "TAG2");
                        } else {
                            transaction.show(dataFragment);
                        }
                        transaction.commit();
                    }

                }
                break;
            case 3: //第三个TAB
                // Step three checks only group 1; it does not check group 0.
                if (!tab_boolen2) {
                    new GlobalDialogOne(this, "提示", "请先完成认证项的内容!", "确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    if (!isFlage) {
                        final DialogInterface dialogInterface = DialogUIUtils.showLoading(this, "正在加载", true, true, false, false).show();
                        NewAuthApi api = ServiceFactory.createNewRetrofitService(NewAuthApi.class, this);
                        if (api != null) {
                            String mobile = GlobalConfig.getUser().mobile;
                            AuthData data = new AuthData(mobile);
                            // Same request and handling as step two; success shows the reporting
                            // fragment instead.
                            subscriptions.add(api.Credit_next(data.decode())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseSubscriber<BaseRespData>() {
                                        @Override
                                        public void onNext(BaseRespData baseRespData) {
                                            DialogUIUtils.dismiss(dialogInterface);
                                            if (baseRespData.success) {
                                                reportingFragment = fragmentManager.findFragmentByTag("TAG3");
                                                hideTab(transaction);
                                                if (reportingFragment == null) {
                                                    reportingFragment = new ReportingFragment();
                                                    transaction.add(R.id.new_credit_fragment, reportingFragment, "TAG3");
                                                } else {
                                                    transaction.show(reportingFragment);
                                                }
                                                // The answer may come after the state was saved.
                                                transaction.commitAllowingStateLoss();
                                            } else {
                                                new GlobalDialogOne(NewCreditActivity.this, "温馨提示", baseRespData.msg, "确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                }).show();
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            DialogUIUtils.dismiss(dialogInterface);
                                            super.onError(e);
                                        }
                                    }));
                        }
                    } else {
                        // Same direct switch as step two, here for the reporting fragment.
                        reportingFragment = fragmentManager.findFragmentByTag("TAG3");
                        isFlage = false;
                        hideTab(transaction);
                        if (reportingFragment == null) {
                            reportingFragment = new ReportingFragment();
                            transaction.add(R.id.new_credit_fragment, reportingFragment, "TAG3");
                        } else {
                            transaction.show(reportingFragment);
                        }
                        transaction.commit();
                    }
                }
                break;
        }
    }

    /**
     * 隐藏所有Fragment
     */
    private void hideTab(FragmentTransaction transaction) {
        if (realNameFragment != null) {
            transaction.hide(realNameFragment);
        }
        if (dataFragment != null) {
            transaction.hide(dataFragment);
        }
        if (reportingFragment != null) {
            transaction.hide(reportingFragment);
        }
    }

    //Fragment创建时回调传递的Fragment
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (realNameFragment == null && fragment instanceof RealNameFragment) {
            realNameFragment = (RealNameFragment) fragment;
        } else if (dataFragment == null && fragment instanceof DataFragment) {
            dataFragment = (DataFragment) fragment;
        } else if (reportingFragment == null && fragment instanceof ReportingFragment) {
            reportingFragment = (ReportingFragment) fragment;
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super stops a late answer from closing dialogs or committing a
        // transaction on a destroyed activity.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    /**
     * Used by initView to choose the status bar handling.
     */
    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * 回调接口
     */
    public void onButtonClicked(int index, boolean flage) {
        this.isFlage = flage;
        if (index == 4) finish();
        setTebSelect(index);
    }

    /**
     * A group is complete only when each of its items has status 3. Example: statuses 3, 3, 1
     * count 2 of 3, so the flag is false. An empty group counts as complete, since 0 equals its
     * size. The list must hold at least three groups, or list.get fails.
     */
    public void SetDataActivity(List<List<CreditConfig.DataBean>> list) {
        //每组中所有项的status都为3时该组完成
        int num1 = 0;
        for (int i = 0; i < list.get(0).size(); i++) {
            if (list.get(0).get(i).status == 3) {
                num1 += 1;
            }
        }
        if (num1 == list.get(0).size()) {
            tab_boolen1 = true;
        } else {
            tab_boolen1 = false;
        }
        int num2 = 0;
        for (int i = 0; i < list.get(1).size(); i++) {
            if (list.get(1).get(i).status == 3) {
                num2 += 1;
            }
        }
        if (num2 == list.get(1).size()) {
            tab_boolen2 = true;
        } else {
            tab_boolen2 = false;
        }
        int num3 = 0;
        for (int i = 0; i < list.get(2).size(); i++) {
            if (list.get(2).get(i).status == 3) {
                num3 += 1;
            }
        }
        if (num3 == list.get(2).size()) {
            tab_boolen3 = true;
        } else {
            tab_boolen3 = false;
        }
        // Logs the three flags in order, then redraws the tabs from them.
        Log.d("Credit测试", tab_boolen1 + "---" + tab_boolen2 + "---" + tab_boolen3);
        updataView();
    }

    /**
     * A complete step gets the global colour, a visible tick and its full icon. An incomplete one
     * gets fontcolorgreen, no tick, and for steps two and three the grey icon. Step one keeps the
     * same icon both ways.
     */
    private void updataView() {
        if (tab_boolen1) {
            creditText_sx.setTextColor(getResources().getColor(R.color.global));
            credit_tick1.setVisibility(View.VISIBLE);
            creditImage1.setImageResource(R.mipmap.shimingrenzheng);
        } else {
            creditText_sx.setTextColor(getResources().getColor(R.color.fontcolorgreen));
            credit_tick1.setVisibility(View.GONE);
            creditImage1.setImageResource(R.mipmap.shimingrenzheng);
        }
        if (tab_boolen2) {
            creditImage2.setImageResource(R.mipmap.xiangxiziliao);
            creditText_zl.setTextColor(getResources().getColor(R.color.global));
            credit_tick2.setVisibility(View.VISIBLE);
        } else {
            creditText_zl.setTextColor(getResources().getColor(R.color.fontcolorgreen));
            credit_tick2.setVisibility(View.GONE);
            creditImage2.setImageResource(R.mipmap.xiangxiziliao_hui);
        }
        if (tab_boolen3) {
            creditText_zx.setTextColor(getResources().getColor(R.color.global));
            credit_tick3.setVisibility(View.VISIBLE);
            creditImage3.setImageResource(R.mipmap.zhengxinziliao);
        } else {
            creditText_zx.setTextColor(getResources().getColor(R.color.fontcolorgreen));
            credit_tick3.setVisibility(View.GONE);
            creditImage3.setImageResource(R.mipmap.zhengxinziliao_hui);
        }
    }

}
