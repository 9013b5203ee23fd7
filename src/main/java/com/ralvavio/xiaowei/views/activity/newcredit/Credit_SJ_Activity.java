/*
 * Collects a user's QQ and WeChat details. onCreate builds the views, then loads the stored basic
 * data to prefill both fields. Each authorize button checks that its field is filled, then asks
 * UMShareAPI for that platform's user info through authListener. On completion, the returned map
 * is turned into JSON, Base64-encoded and saved with both field values through NewAuthApi.Save_SJ.
 * onActivityResult forwards results to UMShareAPI so the SDK receives the outcome of screens it
 * launches.
 */
package com.ralvavio.xiaowei.views.activity.newcredit;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.blankj.utilcode.utils.StringUtils;
import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.http.NewAuthApi;
import com.ralvavio.xiaowei.api.http.UserApi;
import com.ralvavio.xiaowei.api.request.AuthData;
import com.ralvavio.xiaowei.api.request.SheJiaoRequest;
import com.ralvavio.xiaowei.api.services.BaseRespData;
import com.ralvavio.xiaowei.api.services.BaseSubscriber;
import com.ralvavio.xiaowei.api.services.ResponseData;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.base.BaseActivity;
import com.ralvavio.xiaowei.model.BasicData;
import com.ralvavio.xiaowei.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Credit_SJ_Activity extends BaseActivity {

	private int isshejiao = 1;
	private Button shouquanQQ;
	private Button weixinshouquan;
	private EditText editTextQQ;
	private EditText editTextWeixin;
	/**
	 * Holds the last loaded basic data; each response replaces it before the success flag is
	 * checked.
	 */
	private BasicData basic;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first because initData's response handler writes into the EditTexts
		// that initView looks up.
		initView();
		initData();
	}

	private void initData() {
		// The loading dialog is dismissed in onNext whatever the success flag says.
		dialogInterface = DialogUIUtils.showLoading(mActivity,"正在加载" , true,true,false,false).show();
		AuthData ad = new AuthData(GlobalConfig.getUser().mobile);
		UserApi uapi = ServiceFactory.createNewRetrofitService(UserApi.class,mActivity);
		if (uapi != null) {
			uapi.Get_newCredit_Jbxx(ad.decode())
		    .subscribeOn(Schedulers.newThread())
		    .observeOn(AndroidSchedulers.mainThread())
		    .subscribe(new BaseSubscriber<ResponseData<BasicData>>() {
		        @Override
		        public void onNext(ResponseData<BasicData> data) {
	                 DialogUIUtils.dismiss(dialogInterface) ; 
	 				 basic = data.data;
	 				 if (data.success) {
                     	SetData(basic);
	 				 }
		        }
		    });
		}
	}
	


	
	/**
	 * Only non-empty stored values overwrite the fields, so a blank stored value leaves whatever
	 * the field already holds.
	 */
	private void SetData(BasicData basic) {
		if (!StringUtils.isEmpty(basic.qq)) {
			editTextQQ.setText(basic.qq);
		}
		if(!StringUtils.isEmpty(basic.weixin)){
			editTextWeixin.setText(basic.weixin);
		}
	}

	private void initView() {
		titleBar.setTitle("社交信息");
		shouquanQQ =(Button)findViewById(R.id.QQ_shouquan);
		weixinshouquan  =(Button)findViewById(R.id.wenxinshouquan);
		
		editTextQQ = (EditText)findViewById(R.id.ed_credit_qq);
		editTextWeixin = (EditText) findViewById(R.id.ed_credit_weixin);
		// The emptiness check uses the untrimmed text, while SaveJson later sends the trimmed
		// text.
		shouquanQQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtils.isEmpty(editTextQQ.getText().toString())) {
					ToastUtil.show("QQ不能为空!");
				} else {
					// Both buttons use the same config steps and the same listener, and the save
					// that follows does not look at which platform answered.
					UMShareConfig config = new UMShareConfig();
					config.isNeedAuthOnGetUserInfo(true);
					UMShareAPI.get(mActivity).setShareConfig(config);
					UMShareAPI.get(mActivity).getPlatformInfo(mActivity, SHARE_MEDIA.QQ, authListener);
				}
			}
		});

		weixinshouquan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtils.isEmpty(editTextWeixin.getText().toString())) {
					ToastUtil.show("微信不能为空!");
				} else {
					UMShareConfig config = new UMShareConfig();
					config.isNeedAuthOnGetUserInfo(true);
					UMShareAPI.get(mActivity).setShareConfig(config);
					UMShareAPI.get(mActivity).getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, authListener);
				}
			}
		});

		
	}
	
	
	
	
	

	@Override
	protected int getLayoutId() {
		return R.layout.activity_sj_credit;
	}	
	
	/**
	 * Shared by both buttons. Every callback dismisses the dialog opened in onStart, and only
	 * onComplete goes on to save.
	 */
	UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        	dialogInterface = DialogUIUtils.showLoading(mActivity, "请稍候", true, true, false, false).show();
        }
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        	DialogUIUtils.dismiss(dialogInterface);
            Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
            SaveJson(data);
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        	DialogUIUtils.dismiss(dialogInterface);
            Toast.makeText(getApplicationContext(), "授权错误,请重新点击授权!", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        	DialogUIUtils.dismiss(dialogInterface);
            Toast.makeText(getApplicationContext(), "授权已取消,请重新授权!", Toast.LENGTH_SHORT).show();
        }

    };
    
    
    /**
     * Both edit fields are read at this moment, so edits made after authorizing are included. Only
     * an unsuccessful reply produces a toast; success is silent.
     */
    private void SaveJson(Map<String, String> data) {
		Gson gson = new Gson();
		String json = gson.toJson(data);
		String base64json = getBase64(json);
		SheJiaoRequest sr = new  SheJiaoRequest(GlobalConfig.getUser().mobile,editTextQQ.getText().toString().trim(),editTextWeixin.getText().toString().trim(),base64json);
    	final NewAuthApi mApi = ServiceFactory.createNewRetrofitService(NewAuthApi.class,mActivity);
        if (mApi != null) {
        	mApi.Save_SJ(sr.decode())
        	  .subscribeOn(Schedulers.newThread())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new BaseSubscriber<BaseRespData >() {
                  @Override
                  public void onNext(BaseRespData data) {
                  if (!data.success) {
                   		ToastUtil.show(data.msg);
                   	}                  	
                  }
              });
        }
	}
    
    
    
    
	/**
	 * Passing results to UMShareAPI is what lets the authorization flow reach authListener.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	
	 /**
	  * Returns an empty string for null input or if UTF-8 encoding fails. NO_WRAP keeps the output
	  * on a single line, so it can travel as one request field.
	  */
	 public static String getBase64(String str) {
	        String result = "";
	        
	        if (str != null) {
	            try {
	                result = new String(Base64.encode(str.getBytes("utf-8"), Base64.NO_WRAP),
	                        "utf-8");
	            } catch (UnsupportedEncodingException e) {
	                e.printStackTrace();
	            }
	        }
	       
	       
	        return result;
	    }
}
