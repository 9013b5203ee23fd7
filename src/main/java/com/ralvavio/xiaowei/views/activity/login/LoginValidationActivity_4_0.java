/*
 * Lets a user request an SMS code for a mobile number and then log in with it. sendCode asks the
 * server for a code, keeps the number the server answers with, and locks the send button for 60
 * seconds. login sends the typed code, the mobile and that kept number together. A successful
 * login stores the user in GlobalConfig. A user of type 0 then goes to the registration choice;
 * otherwise the screen closes and reports location and device data.
 */
package com.ralvavio.xiaowei.views.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.blankj.utilcode.utils.RegexUtils;
import com.dou361.dialogui.DialogUIUtils;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.http.UserApi;
import com.ralvavio.xiaowei.api.request.GetVerifyCodeData;
import com.ralvavio.xiaowei.api.request.LocationData;
import com.ralvavio.xiaowei.api.request.LoginData;
import com.ralvavio.xiaowei.api.response.GetVerifyCodeResqData;
import com.ralvavio.xiaowei.api.services.BaseRespData;
import com.ralvavio.xiaowei.api.services.BaseSubscriber;
import com.ralvavio.xiaowei.api.services.ResponseData;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.base.BaseActivity;
import com.ralvavio.xiaowei.model.User;
import com.ralvavio.xiaowei.utils.DeviceUtils;
import com.ralvavio.xiaowei.utils.ToastUtil;
import com.ralvavio.xiaowei.views.activity.register.RegisterChooseActivity_4_0;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 验证码登录: logs in with the mobile number and an SMS code instead of the password.
 */
public class LoginValidationActivity_4_0 extends BaseActivity {

    /**
     * SMS code type of the code login (register is 1, reset password 3).
     */
    static final int CODE_TYPE_LOGIN = 2;

    private EditText edMobile;
    private EditText edCode;
    private Button butSend;
    /**
     * Filled only by a successful sendCode. If login runs before any code was sent, it is still
     * null and is sent as null.
     */
    private String code;//验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle("验证码登录");
        edMobile = (EditText) findViewById(R.id.ed_validation_mobile);
        edCode = (EditText) findViewById(R.id.ed_validation_code);
        butSend = (Button) findViewById(R.id.but_validation_send);
        // Prefills the number from any user GlobalConfig already holds.
        if (GlobalConfig.getUser() != null) {
            edMobile.setText(GlobalConfig.getUser().mobile);
        }
        butSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        findViewById(R.id.btn_validation_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.tv_validation_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, LoginActivity_4_0.class));
                // Closing this screen keeps the two login screens from stacking.
                finish();
            }
        });
    }

    private void sendCode() {
        String mobile = edMobile.getText().toString().trim();
        // Checks run in order and stop at the first failure: empty, then not a mobile number.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show("手机号不能为空");
        } else if (!RegexUtils.isMobileExact(mobile)) {
            ToastUtil.show("手机号格式不正确");
        } else {
            UserApi userApi = ServiceFactory.createNewRetrofitService(UserApi.class, mActivity);
            // With no service, nothing is sent and the button stays clickable.
            if (userApi == null) {
                return;
            }
            // Disabled before the request so repeated taps send no second code. An error, a failed
            // answer or the end of the countdown turns it back on.
            butSend.setClickable(false);
            userApi.getIdentifyCode(new GetVerifyCodeData(0, CODE_TYPE_LOGIN, mobile).decode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<GetVerifyCodeResqData>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            butSend.setClickable(true);
                        }

                        @Override
                        public void onNext(GetVerifyCodeResqData data) {
                            if (!data.success) {
                                butSend.setClickable(true);
                                ToastUtil.show(data.msg);
                            } else {
                                // The kept number travels with the typed code in login.
                                code = data.data.number;
                                // Runs 60 seconds, ticking every second. The label shows the whole
                                // seconds left, rounded down by the integer division.
                                new CountDownTimer(60000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        butSend.setText((millisUntilFinished / 1000) + "秒后重发");
                                    }

                                    @Override
                                    public void onFinish() {
                                        // Only now may a new code be requested.
                                        butSend.setClickable(true);
                                        butSend.setText("重新发送");
                                    }
                                }.start();
                            }
                        }
                    });
        }
    }

    private void login() {
        String mobile = edMobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show("手机号不能为空");
        } else if (!RegexUtils.isMobileExact(mobile)) {
            ToastUtil.show("手机号格式不正确");
        } else if (TextUtils.isEmpty(edCode.getText().toString().trim())) {
            // Only emptiness of the code is checked here; whether it is right is left to the
            // server.
            ToastUtil.show("验证码不能为空");
        } else {
            UserApi userApi = ServiceFactory.createNewRetrofitService(UserApi.class, mActivity);
            if (userApi == null) {
                return;
            }
            // dialogInterface is kept so that both onNext and onError can dismiss the loading
            // dialog.
            dialogInterface = DialogUIUtils.showLoading(mActivity, "登录中", true, false, false, false).show();
            // No password: the server checks the SMS code against the number it sent.
            userApi.loginByCode(new LoginData(edCode.getText().toString().trim(), mobile, code, null).decode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<ResponseData<User>>() {
                        @Override
                        public void onNext(ResponseData<User> data) {
                            // Dismissed before any branch so the dialog never outlives the answer.
                            DialogUIUtils.dismiss(dialogInterface);
                            if (!data.success) {
                                ToastUtil.show(data.msg);
                            } else {
                                // User and login flag are stored before any screen change, so the
                                // next screen already sees them.
                                GlobalConfig.setUser(data.data);
                                GlobalConfig.setLogin(true);
                                ToastUtil.show("登录成功");
                                // Type 0 goes to the registration choice instead of the reports
                                // below; type must be non-null here.
                                if (data.data.type.equals("0")) {
                                    startActivity(new Intent(mActivity, RegisterChooseActivity_4_0.class));
                                    finish();
                                } else {
                                    finish();
                                    // finish only schedules the close, so the reports that follow
                                    // still run.
                                    postLocation();
                                    DeviceUtils.submitDeviceInfo(LoginValidationActivity_4_0.this);
                                    DeviceUtils.submitAnalysisInfo(LoginValidationActivity_4_0.this, "1");
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            DialogUIUtils.dismiss(dialogInterface);
                            super.onError(e);
                        }
                    });
        }
    }

    private void postLocation() {
        // Both entries of GlobalConfig.getLocation are sent as strings alongside the user's
        // mobile.
        LocationData data = new LocationData(GlobalConfig.getUser().mobile, GlobalConfig.getLocation()[0] + "", GlobalConfig.getLocation()[1] + "");
        UserApi api = ServiceFactory.createNewRetrofitService(UserApi.class, mActivity);
        // With no service, the location is simply not sent.
        if (api == null) {
            return;
        }
        api.location(data.decode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseRespData>() {
                    // The answer is ignored; errors go to BaseSubscriber's onError.
                    @Override
                    public void onNext(BaseRespData baseRespData) {
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_validation;
    }
}
