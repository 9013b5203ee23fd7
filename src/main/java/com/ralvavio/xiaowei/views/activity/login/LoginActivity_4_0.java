/*
 * Handles password login. initView prefills the mobile from any stored user and adds a title-bar
 * action that opens RegisterActivity_4_0 and closes this screen. LoginOnclick validates the
 * fields, waits 1.5 s, then sends the credentials. On success it saves the password and stores the
 * user and login flag in GlobalConfig. It then either routes a user of type "0" to
 * RegisterChooseActivity_4_0, or closes the screen and reports location and device info.
 * forgetSubmit and LoginValidationSubmit open the other login screens.
 */
package com.ralvavio.xiaowei.views.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.a_2;

import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.RegexUtils;
import com.dou361.dialogui.DialogUIUtils;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.http.UserApi;
import com.ralvavio.xiaowei.api.request.LocationData;
import com.ralvavio.xiaowei.api.request.LoginData;
import com.ralvavio.xiaowei.api.services.BaseRespData;
import com.ralvavio.xiaowei.api.services.BaseSubscriber;
import com.ralvavio.xiaowei.api.services.ResponseData;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.base.BaseActivity;
import com.ralvavio.xiaowei.model.User;
import com.ralvavio.xiaowei.utils.DeviceUtils;
import com.ralvavio.xiaowei.utils.SpUtils;
import com.ralvavio.xiaowei.utils.ToastUtil;
import com.ralvavio.xiaowei.views.activity.register.RegisterActivity_4_0;
import com.ralvavio.xiaowei.views.activity.register.RegisterChooseActivity_4_0;
import com.ralvavio.xiaowei.widgit.TitleBar;

import rx.schedulers.Schedulers;

public class LoginActivity_4_0 extends BaseActivity {

    @a_2(a = R.id.ed_username)
    EditText edUsername;
    @a_2(a = R.id.ed_password)
    EditText edPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // The mobile is prefilled only when a user is stored; the password field is left blank.
        if (GlobalConfig.getUser()!=null){
            edUsername.setText(GlobalConfig.getUser().mobile);
        }
        titleBar.setTitle("登录");
        titleBar.addAction(new TitleBar.TextAction("注册") {
            @Override
            public void performAction(View view) {
                startActivity(new Intent(mActivity, RegisterActivity_4_0.class));
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activty_login_new;
    }

    /**
     * 点击登录
     */
    public void LoginOnclick(View v){

        // Checks run in order and stop at the first failure: blank mobile, blank password, then
        // mobile format. For example, an empty mobile field shows only the first toast.
        if (StringUtils.isEmpty((CharSequence) edUsername.getText().toString().trim())) {
            ToastUtils.show(mActivity, "手机号不能为空");
        } else if (StringUtils.isEmpty((CharSequence) edPassword.getText().toString().trim())) {
            ToastUtils.show(mActivity, "密码不能为空");
        } else if (!RegexUtils.isMobileExact(edUsername.getText().toString().trim())) {
            ToastUtils.show(mActivity, "手机号格式不正确");
        } else {
            // The loading dialog shows at once, and the shared dialogInterface field lets the
            // callbacks dismiss it.
            dialogInterface = DialogUIUtils.showLoading(mActivity, "登录中", true, false, false, false).show();
            final UserApi service = ServiceFactory.createNewRetrofitService(UserApi.class, mActivity);
            // The mobile is trimmed, but the password is sent as typed, spaces included.
            final LoginData data = new LoginData(edUsername.getText().toString().trim(), edPassword.getText().toString());
            // The request starts 1500 ms after the tap, posted on a Handler for the current
            // thread. The service and data are captured as finals for the Runnable.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (service != null) {
                        service.login(data.decode()).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<ResponseData<User>>() {

                            @Override
                            public void onNext(ResponseData<User> data) {
                                DialogUIUtils.dismiss(dialogInterface);
                                if (!data.success) {
                                    ToastUtil.show(data.msg);
                                } else {
                                    // The field is read again at callback time, so this stores
                                    // whatever the field holds then, not the value captured in
                                    // data.
                                    SpUtils.putString(mActivity, "login_pw", edPassword.getText().toString());
                                    GlobalConfig.setUser(data.data);
                                    GlobalConfig.setLogin(true);
                                    ToastUtil.show("登录成功");
                                    // Type "0" goes to RegisterChooseActivity_4_0. Any other type
                                    // closes this screen and sends the follow-up reports.
                                    if (data.data.type.equals("0")) {
                                        Intent intent = new Intent(mActivity, RegisterChooseActivity_4_0.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        finish();
                                        // These run after finish() is called, because finish does
                                        // not stop the calling method, so all three reports are
                                        // still sent.
                                        postLocation();
                                        DeviceUtils.submitDeviceInfo(LoginActivity_4_0.this);
                                        DeviceUtils.submitAnalysisInfo(LoginActivity_4_0.this, "1");
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The dialog is dismissed before the base subscriber's error
                                // handling runs.
                                DialogUIUtils.dismiss(dialogInterface);
                                super.onError(e);
                            }
                        });
                    }
                }
            }, 1500);
        }
    }
    public void forgetSubmit(View v) {
        startActivity(new Intent(mActivity, LoginForgetActivity_4_0.class));
    }

    /**
     * Unlike forgetSubmit, this also closes the current screen after starting the next one.
     */
    public void LoginValidationSubmit(View v) {
        startActivity(new Intent(mActivity, LoginValidationActivity_4_0.class));
        finish();
    }

    /**
     * 上传信息
     */
    private void postLocation() {
        Log.d("sada", 121 + "");
        // Reads the first two entries of GlobalConfig.getLocation() and sends them as strings
        // along with the user's mobile.
        LocationData data = new LocationData(GlobalConfig.getUser().mobile, GlobalConfig.getLocation()[0] + "", GlobalConfig.getLocation()[1] + "");
        final UserApi api = ServiceFactory.createNewRetrofitService(UserApi.class, mActivity);
        // Without a service, no report is sent and the method simply returns.
        if (null == api)
            return;
        api.location(data.decode()).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseRespData>() {
                    @Override
                    public void onNext(BaseRespData baseRespData) {
                        if (!baseRespData.success) {
                        }
                    }
                });
    }
}
