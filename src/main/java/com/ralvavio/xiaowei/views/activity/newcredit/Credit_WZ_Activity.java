package com.ralvavio.xiaowei.views.activity.newcredit;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mylhyl.acp.a_2;
import com.mylhyl.acp.b;
import com.mylhyl.acp.d;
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

import java.util.List;

import rx.schedulers.Schedulers;

public class Credit_WZ_Activity extends BaseActivity {
    /**
     * 授权图片
     **/
    private ImageView image;

    /**
     * 授权文字提示
     **/
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        a_2.a(mActivity)
                .a(new d.a_2()
                                .a(new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                                .c("位置信息授权已关闭,如需开启,请点击\"立即开启\"")
                                .e("立即开启")
                                .d("关闭")
                                .b("确定")
                                .a("使用此功能需要位置信息权限!")
                                .a(),
                        new b() {
                            @Override
                            public void onGranted() {
                                image.setVisibility(View.VISIBLE);
                                text.setVisibility(View.VISIBLE);
                                image.setImageResource(R.mipmap.loacation_success);
                                text.setText("您已通过位置授权!");

                                SaveUser();
                                postLocation();
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                image.setVisibility(View.VISIBLE);
                                text.setVisibility(View.VISIBLE);
                                image.setImageResource(R.mipmap.location_error);
                                text.setText("位置授权失败!");
                            }
                        });
    }

    private void SaveUser() {
        UserApi api = ServiceFactory.createNewRetrofitService(UserApi.class, mActivity);
        LoginData mdata = new LoginData(GlobalConfig.getUser().mobile,
                SpUtils.getString(mActivity, "login_pw", "123456"));
        if (api == null) return;
        api.login(mdata.decode()).subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseData<User>>() {
                    public void onNext(ResponseData<User> data) {

                        if (data.success) {
                            GlobalConfig.setUser(data.data);
                            DeviceUtils.submitAnalysisInfo(mActivity,"1");
                        }
                    }
                });
    }

    private void initView() {
        titleBar.setTitle("位置信息授权");

        image = (ImageView) findViewById(R.id.location_image);
        text = (TextView) findViewById(R.id.location_tip);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activty_location_credit;
    }

    private void postLocation() {
        LocationData mLocationData = new LocationData(GlobalConfig.getUser().mobile, GlobalConfig.getLocation()[0] + "", GlobalConfig.getLocation()[1] + "");
        UserApi api = ServiceFactory.createNewRetrofitService(UserApi.class, mActivity);
        if (api == null) return;
        api.location(mLocationData.decode()).subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<BaseRespData>() {
                    public void call(BaseRespData data) {
                        if (!data.success) {
                        }
                    }
                });
    }
}
