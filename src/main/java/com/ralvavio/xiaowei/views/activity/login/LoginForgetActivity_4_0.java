/*
 * Resets a password with a verification code. The send-code button checks the mobile, requests a
 * code, and stores the returned number in the code field. It then starts a 60-second countdown
 * that keeps the button unclickable, though a failure re-enables the button at once.
 * ForGetPassword validates all inputs and sends the typed code, mobile, stored code and new
 * password. On success it clears the login flag and closes the screen, and onDestroy cancels any
 * running countdown.
 */
package com.ralvavio.xiaowei.views.activity.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.a_2;

import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.RegexUtils;
import com.dou361.dialogui.DialogUIUtils;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.http.UserApi;
import com.ralvavio.xiaowei.api.request.GetVerifyCodeData;
import com.ralvavio.xiaowei.api.request.LoginData;
import com.ralvavio.xiaowei.api.response.GetPassRespData;
import com.ralvavio.xiaowei.api.response.GetVerifyCodeResqData;
import com.ralvavio.xiaowei.api.services.BaseSubscriber;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.base.BaseActivity;

public class LoginForgetActivity_4_0 extends BaseActivity {
    @a_2(a = R.id.ed_username)
    EditText edUsername;
    @a_2(a = R.id.ed_yanzhengma)
    EditText edYanzhengma;
    @a_2(a = R.id.but_sendyanzheng)
    Button butSendyanzheng;
    @a_2(a = R.id.ed_password)
    EditText edPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        titleBar.setTitle("重置密码");
        butSendyanzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending needs only a non-blank mobile; the format check is left to
                // ForGetPassword.
                if (StringUtils.isEmpty((CharSequence) edUsername.getText().toString().trim())) {
                    ToastUtils.show(mActivity, "手机号不能为空");
                } else {
                    // The button is made unclickable before the request so extra taps send
                    // nothing. A failed or erroring request restores it at once, and a successful
                    // one restores it when the countdown ends.
                    butSendyanzheng.setClickable(false);
                    final UserApi userApi = ServiceFactory.createNewRetrofitService(UserApi.class, mActivity);
                    dialogInterface = DialogUIUtils.showLoading(mActivity, "加载中", true, true, false, false).show();
                    GetVerifyCodeData data = new GetVerifyCodeData(0, 3, edUsername.getEditableText().toString().trim());
                    if (userApi != null) {
                        userApi.getIdentifyCode(data.decode()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new BaseSubscriber<GetVerifyCodeResqData>() {
                                    @Override
                                    public void onNext(GetVerifyCodeResqData getVerifyCodeResqData) {
                                        // The dialog is closed first in both outcomes.
                                        DialogUIUtils.dismiss(dialogInterface);
                                        if (!getVerifyCodeResqData.success) {
                                            butSendyanzheng.setClickable(true);
                                            ToastUtils.show(mActivity, getVerifyCodeResqData.msg);
                                        } else {
                                            // Keeps the number the server returned, which
                                            // ForGetPassword later sends along with the typed
                                            // code.
                                            code = getVerifyCodeResqData.data.number;
                                            // The countdown runs 60000 ms with a 1000 ms interval,
                                            // so it ticks about once per second. At 59500 ms left
                                            // the label reads 59, because the division truncates.
                                            timer = new CountDownTimer(60000, 1000) {
                                                @Override
                                                public void onTick(long millisUntilFinished) {
                                                    butSendyanzheng.setText((millisUntilFinished / 1000) + "秒后重发");
                                                }

                                                @Override
                                                public void onFinish() {
                                                    // Only here, after the full minute, does a
                                                    // successful send allow another one.
                                                    butSendyanzheng.setClickable(true);
                                                    butSendyanzheng.setText("重新发送");
                                                }
                                            };
                                            timer.start();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        DialogUIUtils.dismiss(dialogInterface);
                                        // Errors restore the button too, so the user can retry
                                        // immediately.
                                        butSendyanzheng.setClickable(true);
                                        super.onError(e);
                                    }
                                });
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_forget;
    }

    public void ForGetPassword(View view) {
        // Checks run in order and stop at the first failure: blank mobile, bad mobile format,
        // blank password, then blank code.
        if (StringUtils.isEmpty((CharSequence) edUsername.getText().toString().trim())) {
            ToastUtils.show(mActivity, "手机号不能为空");
        } else if (!RegexUtils.isMobileExact(edUsername.getText().toString().trim())) {
            ToastUtils.show(mActivity, "手机号格式不正确");
        } else if (StringUtils.isEmpty((CharSequence) edPassword.getText().toString().trim())) {
            ToastUtils.show(mActivity, "密码不能为空");
        } else if (StringUtils.isEmpty((CharSequence) edYanzhengma.getText().toString().trim())) {
            ToastUtils.show(mActivity, "验证码不能为空");
        } else {
            UserApi userApi = ServiceFactory.createNewRetrofitService(UserApi.class, mActivity);
            if (userApi != null) {
                dialogInterface = DialogUIUtils.showLoading(mActivity, "请稍候", true, true, false, false).show();
                // Arguments go in this order: typed code, mobile, stored code, new password. The
                // values are sent untrimmed, although validation trimmed them. code is still null
                // if no code request has succeeded.
                userApi.getPass(new LoginData(edYanzhengma.getEditableText().toString(), edUsername.getEditableText().toString(), code, edPassword.getEditableText().toString()).decode()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<GetPassRespData>() {
                    @Override
                    public void onNext(GetPassRespData getPassRespData) {
                        DialogUIUtils.dismiss(dialogInterface);
                        if (!getPassRespData.success) {
                            ToastUtils.show(mActivity, getPassRespData.msg);
                        } else {
                            // Clears the login flag so the user must log in again with the new
                            // password. The stored user is not touched here.
                            GlobalConfig.setLogin(false);
                            ToastUtils.show(mActivity, "修改成功,请重新登录");
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is dismissed before the base error handling runs.
                        DialogUIUtils.dismiss(dialogInterface);
                        super.onError(e);
                    }
                });
            }
        }
    }

    /**
     * Null until a code request succeeds; each success overwrites it.
     */
    private String code;//验证码
    /**
     * The last countdown started, which onDestroy cancels.
     */
    private CountDownTimer timer;

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no later tick calls setText on the finished screen's
        // button.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
