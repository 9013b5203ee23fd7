/*
 * Submits a finished voice recording. onCreate takes the "urls" extra set by
 * Credit_LY_Start_Activity and immediately sends it, together with the user's mobile number,
 * through NewAuthApi.saveRecord. The reply's msg is toasted, and RESULT_OK is set only when the
 * reply reports success; the button handler just closes the screen.
 */
package com.ralvavio.xiaowei.views.activity.newcredit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.http.NewAuthApi;
import com.ralvavio.xiaowei.api.request.FaceIconData;
import com.ralvavio.xiaowei.api.response.BankCard;
import com.ralvavio.xiaowei.api.services.BaseSubscriber;
import com.ralvavio.xiaowei.api.services.ListResponseData;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.base.BaseActivity;
import com.ralvavio.xiaowei.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Credit_LY_Success_Activity extends BaseActivity {
	
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
    titleBar.setTitle("语音验证");
	String ur  = getIntent().getStringExtra("urls");
	commit(ur);
}



/**
 * Skips the request entirely when no service instance is created. Only onNext is overridden, so
 * errors go to BaseSubscriber's own handling.
 */
private void commit(String urls) {

    NewAuthApi mApi = ServiceFactory.createNewRetrofitService(NewAuthApi.class,mActivity);
    if (mApi != null) {
        
    	FaceIconData fd = new FaceIconData(GlobalConfig.getUser().mobile,urls);
        mApi.saveRecord(fd.decode())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ListResponseData<BankCard>>() {
                    @Override
                    public void onNext(ListResponseData<BankCard> data) {
                        ToastUtil.show(data.msg);
                        if (data.success) {
                        	// A caller that started this screen for a result learns of success
                        	// this way; a failed save leaves the default result.
                        	setResult(Activity.RESULT_OK);
                        }
                    }
                });
    }
}

@Override
protected int getLayoutId() {
    return R.layout.activity_soundrecording2;
}




    /**
     * Closes the screen whether or not the save request has answered yet.
     */
    public void credit_ly_success(View view)
    {
    	finish();
    }
}
