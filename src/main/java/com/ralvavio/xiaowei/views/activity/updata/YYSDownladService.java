/*
 * Unbound service that runs one status request for each start. onStartCommand sends the user's
 * mobile on an IO thread. On the main thread, a successful reply's string is stored through
 * SpUtils under YYS_STATUS, and the service then stops with its own startId.
 */
package com.ralvavio.xiaowei.views.activity.updata;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.http.OtherApi;
import com.ralvavio.xiaowei.api.request.AuthData;
import com.ralvavio.xiaowei.api.services.ResponseData;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.utils.SpUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Started after the carrier check: fetches the user's carrier-check status once, keeps it under
 * YYS_STATUS and stops itself.
 */
public class YYSDownladService extends Service {
    /**
     * Key the status string is stored under; it is public, so other classes can read the same
     * entry.
     */
    public static final String YYS_STATUS = "yys_status";

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through start calls.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        OtherApi api = ServiceFactory.createNewRetrofitService(OtherApi.class, this);
        // Without a service or a user object, it stops at once without any request.
        if (api == null || GlobalConfig.getUser() == null) {
            stopSelf(startId);
            // START_NOT_STICKY keeps the system from restarting the service after it is killed.
            return START_NOT_STICKY;
        }
        api.getYYSStatus(new AuthData(GlobalConfig.getUser().mobile).decode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseData<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // stopSelf(startId) stops only if no newer start has arrived, so an
                        // earlier request ending does not cut off a later one.
                        stopSelf(startId);
                    }

                    @Override
                    public void onNext(ResponseData<String> data) {
                        // A failed reply leaves the stored value unchanged.
                        if (data.success) {
                            SpUtils.putString(YYSDownladService.this, YYS_STATUS, data.data);
                        }
                        stopSelf(startId);
                    }
                });
        return START_NOT_STICKY;
    }
}
