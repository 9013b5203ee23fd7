/*
 * Asks for the fine location permission as soon as the screen opens and shows the outcome as an
 * image and a message. On grant it also logs the current user in again to refresh the stored user,
 * and posts the location held in GlobalConfig. On denial it only shows the failure state. initView
 * must run before the request because both callbacks use the image and text views.
 */
package com.ralvavio.xiaowei.views.activity.newcredit;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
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

        Acp.getInstance(mActivity)
                .request(new AcpOptions.Builder()
                                .setPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                                .setDeniedMessage("位置信息授权已关闭,如需开启,请点击\"立即开启\"")
                                .setSettingsText("立即开启")
                                .setCancelText("关闭")
                                .setConfirmText("确定")
                                .setRationaleMessage("使用此功能需要位置信息权限!")
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                image.setVisibility(View.VISIBLE);
                                text.setVisibility(View.VISIBLE);
                                image.setImageResource(R.mipmap.loacation_success);
                                text.setText("您已通过位置授权!");

                                // The two requests start together, so postLocation uses the user
                                // held before the login response replaces it.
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
        // The password comes from shared preferences, with a fixed default used when none is
        // stored.
        LoginData mdata = new LoginData(GlobalConfig.getUser().mobile,
                SpUtils.getString(mActivity, "login_pw", "123456"));
        if (api == null) return;
        api.login(mdata.decode()).subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseData<User>>() {
                    public void onNext(ResponseData<User> data) {

                        // Only a successful login replaces the global user and submits analysis
                        // info with the value 1; a failed response changes nothing.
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
        // Entries 0 and 1 of GlobalConfig.getLocation() become strings by concatenation with an
        // empty string.
        LocationData mLocationData = new LocationData(GlobalConfig.getUser().mobile, GlobalConfig.getLocation()[0] + "", GlobalConfig.getLocation()[1] + "");
        UserApi api = ServiceFactory.createNewRetrofitService(UserApi.class, mActivity);
        // Without a UserApi the location is not sent and no message is shown.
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
