/*
 * Status screen. The label shows a waiting text while the status request, keyed by the user's
 * mobile, runs on an IO thread; the reply is handled on the main thread. A failed or empty reply
 * clears the label and toasts the server message. A good reply is stored through
 * GlobalConfig.setAuthStatus and its status code is turned into text by statusText.
 */
package com.ralvavio.xiaowei.views.activity.progress;

import android.os.Bundle;
import android.widget.TextView;

import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.http.NewAuthApi;
import com.ralvavio.xiaowei.api.request.AuthData;
import com.ralvavio.xiaowei.api.response.AuthRate;
import com.ralvavio.xiaowei.api.services.BaseSubscriber;
import com.ralvavio.xiaowei.api.services.ResponseData;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.base.BaseActivity;
import com.ralvavio.xiaowei.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 进度查询: the wallet's audit status in words.
 */
public class ProgressQueryActivity extends BaseActivity {

    private TextView tvStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle("进度查询");
        tvStatus = (TextView) findViewById(R.id.tv_progress_status);
        tvStatus.setText("正在查询...");
        NewAuthApi api = ServiceFactory.createNewRetrofitService(NewAuthApi.class, mActivity);
        // Without a service no request is sent and the waiting text stays.
        if (api != null) {
            api.getStatus(new AuthData(GlobalConfig.getUser().mobile).decode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<ResponseData<AuthRate>>() {
                        @Override
                        public void onNext(ResponseData<AuthRate> data) {
                            if (!data.success || data.data == null) {
                                tvStatus.setText("");
                                ToastUtil.show(data.msg);
                                return;
                            }
                            // The result is kept globally as well as shown here.
                            GlobalConfig.setAuthStatus(data.data);
                            tvStatus.setText(statusText(data.data.status));
                        }
                    });
        }
    }

    /**
     * Maps a status code to text. Only 99, -96 and 1 have their own messages; every other value, 0
     * included, falls to the default. For example, status 5 shows the same text as status 0.
     */
    static String statusText(int status) {
        switch (status) {
            case 99:
                return "您的钱包已通过";
            case -96:
                return "您的钱包正在审核";
            case 1:
                return "您暂不符合我们的授信要求，谢谢您的关注";
            default:
                return "您还未提交资料";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_progress_query;
    }
}
