/*
 * Sends feedback text together with the user's mobile. submit() checks the trimmed text, shows a
 * loading dialog, sends the request on an IO thread and handles the reply on the main thread. The
 * dialog is kept in the inherited dialogInterface field so that onNext can dismiss it. The page
 * closes only when the server reports success; otherwise it stays open with the server message
 * shown.
 */
package com.ralvavio.xiaowei.views.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dou361.dialogui.DialogUIUtils;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.http.OtherApi;
import com.ralvavio.xiaowei.api.request.FeedBackData;
import com.ralvavio.xiaowei.api.services.BaseRespData;
import com.ralvavio.xiaowei.api.services.BaseSubscriber;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.base.BaseActivity;
import com.ralvavio.xiaowei.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 意见反馈: sends the typed text to the server for the logged-in user.
 */
public class FeedBackActivity extends BaseActivity {

    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle("意见反馈");
        etContent = (EditText) findViewById(R.id.et_feedback_content);
        findViewById(R.id.btn_feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimming makes whitespace-only input count as empty; for example, three spaces give
        // length 0, and no request is sent.
        String content = etContent.getText().toString().trim();
        if (content.length() == 0) {
            ToastUtil.show("反馈内容不能为空");
            return;
        }
        OtherApi api = ServiceFactory.createNewRetrofitService(OtherApi.class, mActivity);
        // Without a service nothing is sent and no loading dialog appears.
        if (api != null) {
            dialogInterface = DialogUIUtils.showLoading(mActivity, "请稍候", true, true, false, false).show();
            api.feedback(new FeedBackData(GlobalConfig.getUser().mobile, content).decode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<BaseRespData>() {
                        @Override
                        public void onNext(BaseRespData data) {
                            DialogUIUtils.dismiss(dialogInterface);
                            // The server message is toasted on success and on failure alike.
                            ToastUtil.show(data.msg);
                            if (data.success) {
                                finish();
                            }
                        }
                    });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }
}
