/*
 * Both reports need a logged-in user and a created service, and return quietly without either. The
 * user's phone number keys each report; submitDeviceInfo also sends brand, model, OS release and
 * the stored device token. send subscribes on an IO thread without switching back, so its
 * callbacks run off the main thread and only log.
 */
package com.ralvavio.xiaowei.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.http.OtherApi;
import com.ralvavio.xiaowei.api.request.AnalysisData;
import com.ralvavio.xiaowei.api.request.DeviceInfoData;
import com.ralvavio.xiaowei.api.services.BaseRespData;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.model.User;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Reports sent to the server for the logged-in user in the background: the device they use, and
 * each step they complete. A failed report is logged and not shown.
 */
public class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    public static void submitDeviceInfo(Context context) {
        User user = GlobalConfig.getUser();
        OtherApi api = ServiceFactory.createNewRetrofitService(OtherApi.class, context);
        // Checked before building any request, so a logged-out call sends nothing.
        if (user == null || api == null) {
            return;
        }
        send(api.submitDeviceInfo(new DeviceInfoData(user.mobile, Build.BRAND, Build.MODEL,
                Build.VERSION.RELEASE, GlobalConfig.getDevicezwtoken()).decode()));
    }

    public static void submitAnalysisInfo(Context context, String step) {
        User user = GlobalConfig.getUser();
        OtherApi api = ServiceFactory.createNewRetrofitService(OtherApi.class, context);
        if (user == null || api == null) {
            return;
        }
        send(api.submitAnalysis(new AnalysisData(user.mobile, step).decode()));
    }

    private static void send(Observable<BaseRespData> call) {
        // No Subscription is kept, so the report cannot be cancelled and runs on after the
        // caller's screen closes.
        call.subscribeOn(Schedulers.io()).subscribe(new Subscriber<BaseRespData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.w(TAG, "report not sent", e);
            }

            @Override
            public void onNext(BaseRespData data) {
                // A server refusal is only logged; the caller is never told.
                if (!data.success) {
                    Log.w(TAG, "report refused: " + data.msg);
                }
            }
        });
    }
}
