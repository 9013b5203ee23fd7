/*
 * Lets a newly registered user pick an identity type once and saves it to the server. onCreate
 * sets up the status bar and title bar for the device's API level, then initView listens to the
 * radio group. Each choice opens a confirmation dialog, and confirming sends type "1" or "2" with
 * the logged-in user's mobile. A successful update marks the user logged in and closes the screen.
 * The back key is kept from the default key handling.
 */
package com.ralvavio.xiaowei.views.activity.register;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.blankj.utilcode.utils.ToastUtils;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.http.UserApi;
import com.ralvavio.xiaowei.api.request.UpdataUserRequest;
import com.ralvavio.xiaowei.api.services.BaseRespData;
import com.ralvavio.xiaowei.api.services.BaseSubscriber;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.widgit.GlobalDialog;
import com.ralvavio.xiaowei.widgit.TitleBar;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterChooseActivity_4_0 extends Activity {
    /**
     * Looked up in onCreate after setContentView, since the view only exists once the layout is
     * set.
     */
    TitleBar titleBar;
    private RadioGroup mRadioGroupl;
    private RadioButton mRadioButton_xs, mRadioButton_cr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);

        // Becomes true on KitKat and later, where the window is made to draw behind the status
        // bar. The title bar is then told to lay itself out in immersive mode.
        boolean flag = false;
        // hasLollipop implies hasKitKat, so this branch covers only KitKat-level versions below
        // Lollipop. Those get just the translucent status flag.
        if (hasKitKat() && !hasLollipop()) {
            Window window = RegisterChooseActivity_4_0.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            flag = true;
        } else if (hasLollipop()) {
            // On Lollipop and later the translucent flags are cleared in favour of a full-screen
            // stable layout with a transparent status bar colour.
            Window window = RegisterChooseActivity_4_0.this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            flag = true;
        }

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setImmersive(flag);
        titleBar.setBackgroundColor(getResources().getColor(R.color.global));
        titleBar.setTitle("身份选择");
        titleBar.setTitleColor(Color.WHITE);
        initView();


    }

    /**
     * For the back key, false is returned without calling super.onKeyDown, so the Activity's own
     * back handling in that method does not run. Every other key goes to super as usual.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean returnValue = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键 onKeyDown()");
            returnValue = false;
        } else {
            //如果不是back键正常响应
            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }

    private void initView() {
        mRadioGroupl = (RadioGroup) findViewById(R.id.radio_choose);

        mRadioButton_xs = (RadioButton) findViewById(R.id.radio_but_xuesheng);
        mRadioButton_cr = (RadioButton) findViewById(R.id.radio_but_chengren);

        // The dialog opens only when the checked button changes. Cancel just dismisses it and
        // leaves the radio button checked.
        mRadioGroupl.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == mRadioButton_xs.getId()) {//选择了学生党

                    new GlobalDialog(RegisterChooseActivity_4_0.this, "您选择了学生党",
                            "请选择真实身份,身份选择后无法修改",
                            "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            // The student choice ("学生党") sends type "1".
                            UpdataUserData("1");
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();

                } else if (checkedId == mRadioButton_cr.getId()) {//选择了上班族

                    new GlobalDialog(RegisterChooseActivity_4_0.this, "您选择了上班族",
                            "请选择真实身份,身份选择后无法修改",
                            "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The office-worker choice ("上班族") sends type "2".
                            UpdataUserData("2");

                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();

                }
            }
        });

    }

    /*修改用户身份类型*/
    private void UpdataUserData(String type) {
        UserApi userApiService = ServiceFactory
                .createNewRetrofitService(UserApi.class, this);
        // If no service can be created, the confirmed choice is dropped without any message.
        if (userApiService == null) return;
        // The request uses the mobile of the user that RegisterActivity_4_0 stored in
        // GlobalConfig, so this screen expects a logged-in user.
        UpdataUserRequest mobile = new UpdataUserRequest(GlobalConfig.getUser().mobile,type);
        userApiService.updtaCus(mobile.decode()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseRespData>() {
                    @Override
                    public void onNext(BaseRespData userResponId) {
                        // The server message is shown for success and failure alike. Only success
                        // marks the login and closes the screen, so after a failure the user stays
                        // here to choose again.
                        ToastUtils.show(RegisterChooseActivity_4_0.this, userResponId.msg);
                        if (userResponId.success) {
                            GlobalConfig.setLogin(true);

                            finish();
                        }

                    }
                });
    }


    /**
     * True from API level 19 (KITKAT) upward.
     */
    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * True from API level 21 (LOLLIPOP) upward, which always includes the hasKitKat range.
     */
    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Adds nothing beyond the default onStop.
     */
    @Override
    protected void onStop() {
        super.onStop();

    }
}
