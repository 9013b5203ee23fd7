/*
 * Runs phone-number registration. The send button asks for a verification code and starts a
 * 60-second resend countdown. zhuce checks the form and posts the registration, and on success
 * Login signs in with the same phone and password. After login, a user whose type is "0" is sent
 * to RegisterChooseActivity_4_0; any other user closes this screen and uploads location, device
 * and analysis data. Each request is built through ServiceFactory, runs on the io scheduler and
 * reports on the main thread. The code field, the countdown timer and the inherited
 * dialogInterface carry state between these steps.
 */
package com.ralvavio.xiaowei.views.activity.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.a_2;

import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.RegexUtils;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.http.UserApi;
import com.ralvavio.xiaowei.api.request.GetVerifyCodeData;
import com.ralvavio.xiaowei.api.request.LocationData;
import com.ralvavio.xiaowei.api.request.LoginData;
import com.ralvavio.xiaowei.api.request.RegisternewData;
import com.ralvavio.xiaowei.api.response.GetVerifyCodeResqData;
import com.ralvavio.xiaowei.api.response.RegisterRespData;
import com.ralvavio.xiaowei.api.services.BaseRespData;
import com.ralvavio.xiaowei.api.services.BaseSubscriber;
import com.ralvavio.xiaowei.api.services.ResponseData;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.base.BaseActivity;
import com.ralvavio.xiaowei.model.User;
import com.ralvavio.xiaowei.utils.DeviceUtils;
import com.ralvavio.xiaowei.utils.SpUtils;
import com.ralvavio.xiaowei.utils.ToastUtil;
import com.ralvavio.xiaowei.widgit.AgreementDialog;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity_4_0 extends BaseActivity {
    /**
     * These fields are package-private because the ViewBinder in the same package assigns them
     * directly, using the same ids.
     */
    @a_2(a = R.id.RegisterZhuce)
    TextView tvzhuce;
    @a_2(a = R.id.register_zhuceanniu)
    Button buttonzhuce;
    @a_2(a = R.id.editcode)//邀请码
            EditText editcode;
    @a_2(a = R.id.yaoqingmaview)
            LinearLayout yaoqingmaview;
    @a_2(a = R.id.et_reg_phone)
    EditText etRegPhone;
    @a_2(a = R.id.et_reg_code)
    EditText etRegCode;
    @a_2(a = R.id.textView6)
    TextView textView6;
    @a_2(a = R.id.time_btn)
    Button timeBtn;
    @a_2(a = R.id.et_reg_pass)
    EditText etRegPass;
    /**
     * Filled only by a successful verification-code response, and null until then. zhuce passes it
     * to RegisternewData as the fourth argument alongside the code the user typed.
     */
    private String code;
    /**
     * Kept so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
        timeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is checked in two steps, empty first and then exact mobile format,
                // each with its own toast. Only a number that passes both sends a request.
                if (StringUtils.isEmpty(etRegPhone.getText().toString().trim())) {
                    ToastUtils.show(mActivity, "电话不能为空");
                } else if (!RegexUtils.isMobileExact(etRegPhone.getText().toString().trim())) {
                    ToastUtils.show(mActivity, "手机号格式不正确");
                } else {
                        // Disabling the button blocks repeat requests while one is in flight. It
                        // is made clickable again by onFinish, by a response that is not a
                        // success, or by onError.
                        timeBtn.setClickable(false);
                // 获取手机验证码请求类
                GetVerifyCodeData getVerifyCodeData = new GetVerifyCodeData(
                        0, 1, etRegPhone.getEditableText().toString().trim());
                UserApi userApiService = ServiceFactory
                        .createNewRetrofitService(UserApi.class,
                                mActivity);
                if (userApiService != null) {
                    userApiService
                            .getIdentifyCode(getVerifyCodeData.decode())
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new BaseSubscriber<GetVerifyCodeResqData>() {
                                @Override
                                public void onNext(final GetVerifyCodeResqData selectWaterSearchResp) {
                                    // On success the returned number is saved for zhuce, and the
                                    // button stays locked until the countdown ends.
                                    if (selectWaterSearchResp.success) {

                                        code = selectWaterSearchResp.data.number;
                                        // Runs for 60000 ms with a tick every 1000 ms, so the
                                        // label counts down once a second before onFinish restores
                                        // the button.
                                        mCountDownTimer = new CountDownTimer(60000, 1000) {
                                            @Override
                                            public void onTick(long millisUntilFinished) {
                                                // Integer division drops the remainder. For example,
                                                // 45300 ms left shows "45秒后重发".
                                                timeBtn.setText(millisUntilFinished / 1000 + "秒后重发");
                                            }

                                            @Override
                                            public void onFinish() {
                                                timeBtn.setText("重新发送");
                                                timeBtn.setClickable(true);
                                            }
                                        }.start();
                                    } else {
                                        // On failure no countdown starts, so the button is
                                        // re-enabled at once and the server message is shown.
                                        timeBtn.setClickable(true);
                                        ToastUtils.show(mActivity, selectWaterSearchResp.msg);
                                    }

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Re-enables the button before the base subscriber handles the
                                    // error, so the user can try again.
                                    timeBtn.setClickable(true);
                                    super.onError(e);
                                }
                            });
                }
            }
            }
        });
    }


    private void initview() {

        //TitleBar
        titleBar.setTitle("注册");

        // Reveals the invitation-code row and hides this link. No code path hides the row again.
        tvzhuce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yaoqingmaview.setVisibility(View.VISIBLE);
                tvzhuce.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_register;
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks do not update timeBtn after the activity is
        // destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Its signature matches a View click handler and only forwards to zhuce.
     */
    public void onclickOk(View v) {
        zhuce();
    }

    /*注册*/
    void zhuce() {
        // Checks run in order: phone, then verification code, then password. Only the first empty
        // field is reported.
        if (StringUtils.isEmpty(etRegPhone.getText().toString().trim())) {
            ToastUtils.show(mActivity, "手机号码不能为空");
        } else if (StringUtils.isEmpty(etRegCode.getText().toString().trim())) {
            ToastUtils.show(mActivity, "验证码不能为空");
        } else if (StringUtils.isEmpty(etRegPass.getText().toString().trim())) {
            ToastUtils.show(mActivity, "密码不能为空");
        } else {
            UserApi userApiService = ServiceFactory
                    .createNewRetrofitService(UserApi.class, mActivity);
            // If the invitation field is blank after trimming, the fixed value "75610" is sent
            // instead.
            RegisternewData registernewData = new RegisternewData(StringUtils.isEmpty(editcode.getText().toString().trim()) ? "75610" : editcode.getText().toString().trim(),
                    etRegCode.getText().toString().trim(),
                    etRegPhone.getText().toString().trim(),
                    code,
                    etRegPass.getText().toString());
            if (userApiService != null) {


                // The dialog is stored in the inherited dialogInterface field so both callbacks
                // can dismiss it. Login later reuses the same field.
                dialogInterface = DialogUIUtils.showLoading(mActivity, "请稍候",
                        true, true, false, false).show();

                userApiService.register(registernewData.decode()).subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<RegisterRespData>() {

                    @Override
                    public void onNext(RegisterRespData registerRespData) {
                        // Dismissed before branching, so the loading dialog closes on success and
                        // on failure alike.
                        DialogUIUtils.dismiss(dialogInterface);
                        if (!registerRespData.success) {
                            ToastUtils.show(mActivity, registerRespData.msg);
                        } else {
                            // Registration success goes straight into Login, which reads the phone
                            // and password again from the same fields.
                            Login();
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
    }

    /*登录*/
    void Login() {
        // The loading dialog opens before the service null check. If no service is returned,
        // nothing below dismisses it.
        dialogInterface = DialogUIUtils.showLoading(mActivity, "正在登录",
                true, true, false, false).show();
        UserApi userApiService = ServiceFactory
                .createNewRetrofitService(UserApi.class, mActivity);
        LoginData loginData = new LoginData(etRegPhone.getText().toString().trim(),
                etRegPass.getText().toString()
        );
        if (userApiService != null) {
            userApiService.login(loginData.decode()).subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<ResponseData<User>>() {

                @Override
                public void onNext(final ResponseData<User> baseRespData) {
                    // Success and failure are both handled 1500 ms after the response, and the
                    // loading dialog stays up until then.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            DialogUIUtils.dismiss(dialogInterface);
                            if (!baseRespData.success) {
                                ToastUtil.show(baseRespData.msg);
                            } else {
                                // The raw password is stored under "login_pw" before the user is
                                // put into GlobalConfig and marked logged in.
                                SpUtils.putString(mActivity, "login_pw", etRegPass.getText().toString());
                                GlobalConfig.setUser(baseRespData.data);
                                GlobalConfig.setLogin(true);
                                ToastUtil.show("登录成功");

                                // Calling equals on data.type requires a non-null type in a
                                // successful response. Type "0" leads to the identity choice
                                // screen.
                                if (baseRespData.data.type.equals("0")) {
                                    Intent intent = new Intent(RegisterActivity_4_0.this, RegisterChooseActivity_4_0.class);
                                    startActivity(intent);//页面跳转到选择身份
                                    finish();
                                }else {

                                    // finish only schedules the close, so postLocation and the
                                    // device and analysis uploads below still run.
                                    finish();
                                    postLocation();
                                    DeviceUtils.submitDeviceInfo(RegisterActivity_4_0.this);

                                    DeviceUtils.submitAnalysisInfo(RegisterActivity_4_0.this, "1");
                                }

                            }
                        }
                    }, 1500);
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

        // Takes the mobile from the user just stored by Login and the first two entries of
        // GlobalConfig's location array, turned into strings by appending "".
        LocationData data = new LocationData(
                GlobalConfig.getUser().mobile,
                GlobalConfig.getLocation()[0] + "",
                GlobalConfig.getLocation()[1] + "");

        UserApi userApiService = ServiceFactory.createNewRetrofitService(UserApi.class, mActivity);
        if (userApiService != null) {
            userApiService.location(data.decode()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<BaseRespData>() {
                @Override
                public void onNext(BaseRespData data) {
                    // A failed location upload is ignored, with no message or retry.
                    if (!data.success) {

                    }
                }
            });
        }
    }

    /*注册页的协议*/
    public void RegisterDialogSub(View v) {
        new AgreementDialog(mActivity, "注册协议", "http://register.example/page/23",
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
        }
    }).show();

    }

    /*注册页的保险*/
    public void RegisterBaoxian(View v) {
        // Offers two sheet items whose positions drive the switch below. Choosing the cancel
        // button runs onBottomBtnClick, which is empty and leaves the register button unchanged.
        List<TieBean> data = new ArrayList<>();

        data.add(new TieBean("同意"));
        data.add(new TieBean("不同意"));

        DialogUIUtils.showSheet(mActivity, data, "取消", Gravity.BOTTOM, true, false, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                switch (position) {
                    // Position 0 is "同意": it enables the register button and gives it the global
                    // button background.
                    case 0:

                        buttonzhuce.setEnabled(true);
                        buttonzhuce.setBackgroundResource(R.drawable.button_global);
                        break;
                    // Position 1 is "不同意": it disables the register button and grays it, so zhuce
                    // cannot be reached through that button.
                    case 1:
                        buttonzhuce.setEnabled(false);
                        buttonzhuce.setBackgroundResource(R.drawable.button_gray_corners);
                        break;
                    default:
                        break;

                }
            }

            @Override
            public void onBottomBtnClick() {
            }
        }).show();

    }

}
