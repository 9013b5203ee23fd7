/*
 * Collects the user's phone number, service password and, when asked for, an SMS code, and submits
 * them to an operator-check service in up to two steps. onCreate starts initData, which loads the
 * user's name and ID number into mBasicData; both submit steps send these along. The field state
 * chooses the step: "0" runs get_data. A reply with code "1000" stores that code in state, keeps
 * the reply's extend value in extend1 and shows the SMS field, so the next tap runs getData1. A
 * finished check runs UpdataBpm and starts YYSDownladService. A successful status update then
 * opens Credit_YYS_StateActivity and closes this screen. The agreement flag sel must be 1 for
 * either step to send anything.
 */
package com.ralvavio.xiaowei.views.activity.newcredit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.a_2;

import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.dou361.dialogui.DialogUIUtils;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.http.OtherApi;
import com.ralvavio.xiaowei.api.http.UserApi;
import com.ralvavio.xiaowei.api.request.AuthData;
import com.ralvavio.xiaowei.api.request.Get_XXW_Status;
import com.ralvavio.xiaowei.api.services.BaseRespData;
import com.ralvavio.xiaowei.api.services.BaseSubscriber;
import com.ralvavio.xiaowei.api.services.ResponseData;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.base.BaseActivity;
import com.ralvavio.xiaowei.base.WebViewActivity;
import com.ralvavio.xiaowei.model.BasicData;
import com.ralvavio.xiaowei.model.User;
import com.ralvavio.xiaowei.utils.ToastUtil;
import com.ralvavio.xiaowei.views.activity.updata.YYSDownladService;
import com.ralvavio.xiaowei.widgit.TitleBar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.schedulers.Schedulers;

public class Credit_YYS_Activity extends BaseActivity {
    @a_2(a = R.id.title_bar)
    TitleBar titleBar;
    @a_2(a = R.id.operator_name)
    EditText operatorName;
    @a_2(a = R.id.operator_fuwupass)
    EditText operatorFuwupass;
    @a_2(a = R.id.operator_messagepass)
    EditText operatorMessagepass;
    @a_2(a = R.id.operator_duanxingview)
    LinearLayout operatorDuanxingview;
    @a_2(a = R.id.operator_selkuang)
    ImageView operatorSelkuang;
    @a_2(a = R.id.button)
    Button button;
    private User user;
    /**
     * Only assigned here and from a "1000" reply, so once the SMS step begins, every later tap
     * goes to getData1; nothing in this class sets it back to "0".
     */
    String state = "0";
    /**
     * Agreement checkbox state: 1 means checked (the default) and 0 means unchecked.
     * operator_clickkuang flips it.
     */
    int sel = 1;
    /**
     * Empty until a "1000" reply arrives. After that it is sent as its own text part with the
     * SMS-code request.
     */
    public String extend1 = "";

    /**
     * The phone field gets the logged-in user's mobile and is locked, so both submit steps send
     * the account's own number whenever a user is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle("运营商认证");
        initData();
        if (GlobalConfig.getUser() != null) {
            operatorName.setText(GlobalConfig.getUser().mobile);
            operatorName.setEnabled(false);
            operatorName.setTextColor(getResources().getColor(R.color.fontcolor));
        }
    }

    //下一步
    public void click_operatornext(View view) {
        // Any state other than "0" means an SMS code was requested, so the second request runs
        // instead of the first.
        if (state.equals("0")) {
            get_data();
        } else {
            getData1();
        }
    }

    /**
     * 获取基本数据
     */
    private void initData() {
        // The dialog goes into dialogInterface, the same field the submit methods overwrite, so
        // callbacks dismiss whichever dialog was shown last.
        dialogInterface = DialogUIUtils.showLoading(mActivity, "正在加载", true, true, false, false).show();

        AuthData currData = new AuthData(GlobalConfig.getUser().mobile);
        UserApi userApi = ServiceFactory.createNewRetrofitService(UserApi.class, mActivity);
        if (userApi == null) {
            return;
        }
        // The request runs on an IO thread and is delivered on the main thread. onNext stores the
        // reply's data in mBasicData, which both submit steps read name and sfz from.
        userApi.Get_newCredit_Jbxx(currData.decode())
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseData<BasicData>>() {

                    @Override
                    public void onNext(ResponseData<BasicData> response) {
                        DialogUIUtils.dismiss(dialogInterface);
                        mBasicData = response.data;
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogUIUtils.dismiss(dialogInterface);
                        super.onError(e);
                    }
                });
    }

    /**
     * 获取运营商认证信息
     */
    void get_data() {

        // Checks run in this order: agreement, phone, service password. The first one that fails
        // shows its toast, and nothing is sent.
        if (sel == 0) {
            ToastUtils.show(mActivity, "请查看是否同意运营商数据采集服务协议! ");
            return;
        }

        if (StringUtils.isEmpty((CharSequence) operatorName.getText().toString().trim())) {
            ToastUtils.show(mActivity, "手机号不能为空! ");
            return;
        }

        if (StringUtils.isEmpty((CharSequence) operatorFuwupass.getText().toString().trim())) {
            ToastUtils.show(mActivity, "服务密码不能为空!");
            return;
        }

        // The basic data has not arrived (still loading, or its request failed): it is loaded
        // again, and the next tap goes on.
        if (mBasicData == null) {
            initData();
            return;
        }

        dialogInterface = DialogUIUtils.showLoading(mActivity, "正在加载", true, true, false, false).show();


        OtherApi userApi = ServiceFactory.createRetrofitService(OtherApi.class, "https://v2.riskcheck.example", mActivity);
        if (userApi == null || GlobalConfig.getUser() == null) {

            return;
        }
        user = GlobalConfig.getUser();
        // Each value goes as a text/plain RequestBody part. Phone and password are trimmed the
        // same way as in the checks above.
        RequestBody name = RequestBody.create(MediaType.parse("text/plain"), mBasicData.name);
        RequestBody sfzcode = RequestBody.create(MediaType.parse("text/plain"), mBasicData.sfz);
        RequestBody phone = RequestBody.create(MediaType.parse("text/plain"), operatorName.getText().toString().trim());
        RequestBody fuwupass = RequestBody.create(MediaType.parse("text/plain"), operatorFuwupass.getText().toString().trim());

        userApi.GetYYS(GlobalConfig.getDevicezwtoken(), name, sfzcode, phone, fuwupass)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<com.ralvavio.xiaowei.api.services.ResponseDataToUrl>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogUIUtils.dismiss(dialogInterface);
                        super.onError(e);
                    }

                    @Override
                    public void onNext(com.ralvavio.xiaowei.api.services.ResponseDataToUrl responseData) {
                        // Code "1000" means a second step is needed: the dialog closes, the SMS
                        // view appears and state and extend1 are stored. Success with any other
                        // code counts as finished: the SMS view is hidden, the status update and
                        // service start, and the dialog stays up until UpdataBpm's reply dismisses
                        // it.
                        if (responseData.success) {
                            if (responseData.code.equals("1000")) {
                                ToastUtil.show(responseData.tips);
                                DialogUIUtils.dismiss(dialogInterface);
                                state = responseData.code;
                                extend1 = responseData.extend;
                                operatorDuanxingview.setVisibility(View.VISIBLE);
                            } else {
                                operatorDuanxingview.setVisibility(View.GONE);
                                UpdataBpm();
                                //开启后台服务
                                Intent intent = new Intent(mActivity, YYSDownladService.class);
                                startService(intent);
                            }

                        } else {
                            // A reply with success false only shows its tips and closes the
                            // dialog. state stays "0", so the next tap repeats the first step.
                            ToastUtil.show(responseData.tips);
                            DialogUIUtils.dismiss(dialogInterface);

                        }
                    }
                });
    }

    private void getData1() {

        // These are the same checks as in get_data, plus a non-empty SMS code.
        if (sel == 0) {
            ToastUtils.show(mActivity, "请查看是否同意运营商数据采集服务协议! ");
            return;
        }

        if (StringUtils.isEmpty((CharSequence) operatorName.getText().toString().trim())) {
            ToastUtils.show(mActivity, "手机号不能为空! ");
            return;
        }

        if (StringUtils.isEmpty((CharSequence) operatorFuwupass.getText().toString().trim())) {
            ToastUtils.show(mActivity, "服务密码不能为空!");
            return;
        }

        if (StringUtils.isEmpty((CharSequence) operatorMessagepass.getText().toString().trim())) {
            ToastUtils.show(mActivity, "验证码不能为空!");
            return;
        }

        dialogInterface = DialogUIUtils.showLoading(mActivity, "正在加载", true, true, false, false).show();

        OtherApi userApi = ServiceFactory.createRetrofitService(OtherApi.class, "https://v2.riskcheck.example", mActivity);
        if (userApi == null || GlobalConfig.getUser() == null) {
            return;
        }
        user = GlobalConfig.getUser();
        RequestBody name = RequestBody.create(MediaType.parse("text/plain"), mBasicData.name);
        RequestBody sfzcode = RequestBody.create(MediaType.parse("text/plain"), mBasicData.sfz);
        RequestBody phone = RequestBody.create(MediaType.parse("text/plain"), operatorName.getText().toString().trim());
        RequestBody fuwupass = RequestBody.create(MediaType.parse("text/plain"), operatorFuwupass.getText().toString().trim());
        // extend1 is the value taken from the first step's "1000" reply.
        RequestBody extend1_1 = RequestBody.create(MediaType.parse("text/plain"), extend1);


        // The SMS code is passed as a plain string first argument, not as a RequestBody like the
        // other values.
        userApi.GetYYS_yanzheng(operatorMessagepass.getText().toString().trim(), GlobalConfig.getDevicezwtoken(), name, sfzcode, phone, fuwupass, extend1_1)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<com.ralvavio.xiaowei.api.services.ResponseDataToUrl>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogUIUtils.dismiss(dialogInterface);
                        super.onError(e);
                    }

                    @Override
                    public void onNext(com.ralvavio.xiaowei.api.services.ResponseDataToUrl responseData) {
                        if (responseData.success) {
                            // Only code "0000" completes the check; the dialog then stays open for
                            // UpdataBpm. Any other code, or success false, clears the SMS field so
                            // a new code has to be typed. state keeps "1000", so the next tap
                            // retries this step.
                            if (responseData.code.equals("0000")) {
                                UpdataBpm();
                                //开启后台服务
                                Intent intent = new Intent(mActivity, YYSDownladService.class);
                                startService(intent);
                            } else {
                                DialogUIUtils.dismiss(dialogInterface);
                                ToastUtils.show(mActivity, responseData.tips);
                                operatorMessagepass.setText("");
                            }

                        } else {
                            operatorMessagepass.setText("");
                            ToastUtils.show(mActivity, responseData.tips);
                            DialogUIUtils.dismiss(dialogInterface);
                        }
                    }
                });
    }

    /**
     * 更新 运营商认证
     */
    private void UpdataBpm() {
        // Reports the result to the account service with the user's mobile and "2". On a success
        // reply it opens Credit_YYS_StateActivity with status 2 and isFlage false, then finishes
        // this screen. A reply with success false only dismisses the dialog and leaves the screen
        // open.
        OtherApi userApi = ServiceFactory.createNewRetrofitService(OtherApi.class, mActivity);
        if (userApi == null) {
            return;
        }
        userApi.get_yys_status(new Get_XXW_Status(GlobalConfig.getUser().mobile, "2").decode())
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseRespData>() {
                    @Override
                    public void onNext(BaseRespData response) {
                        DialogUIUtils.dismiss(dialogInterface);
                        if (response.success) {
                            Intent intent = new Intent(Credit_YYS_Activity.this, Credit_YYS_StateActivity.class);
                            intent.putExtra("status", 2);
                            intent.putExtra("isFlage", false);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
    }

    /**
     * Holds name and sfz for both submit steps. It is null until initData's request returns data.
     */
    private BasicData mBasicData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_operator;
    }

    //选择框
    public void operator_clickkuang(View view) {
        // Mirrors sel in the checkbox image and the button background, which turns grey when
        // unchecked. The button stays clickable; the sel checks in get_data and getData1 are what
        // stop submission.
        if (sel == 0) {
            operatorSelkuang.setBackgroundDrawable(getResources().getDrawable(R.mipmap.kuang_true));
            button.setBackgroundResource(R.drawable.button_global);
            sel = 1;
        } else {
            operatorSelkuang.setBackgroundDrawable(getResources().getDrawable(R.mipmap.kuang_false));
            button.setBackgroundResource(R.drawable.button_gray_corners);
            sel = 0;
        }
    }

    public void click_operatorwangji(View view) {
        startActivity(new Intent(this, Credit_ForGetPassword.class));
    }

    /**
     * Opens the agreement page in WebViewActivity, passing its address under the WEBVIEW_URL
     * extra.
     */
    public void YYScaijixieyi(View view) {
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra("WEBVIEW_URL", "http://api.lender.example/v2/spider_paper/paper");
        startActivity(intent);
    }
}
