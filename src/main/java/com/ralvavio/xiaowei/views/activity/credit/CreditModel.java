/*
 * Fetches the list of credit items for a request string through NewAuthApi.getPromoteItem and
 * reports the outcome to an OnHttpCallBack. It calls onSuccessful with the whole response when its
 * success flag is set, and onFaild with its msg otherwise.
 */
package com.ralvavio.xiaowei.views.activity.credit;

import android.content.Context;

import com.ralvavio.xiaowei.api.http.NewAuthApi;
import com.ralvavio.xiaowei.api.response.AuthItemData;
import com.ralvavio.xiaowei.api.services.BaseSubscriber;
import com.ralvavio.xiaowei.api.services.ListResponseData;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.base.OnHttpCallBack;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreditModel implements CreditContract.Mcredit {


    @Override
    public void LoadData(String request, Context context, final OnHttpCallBack<ListResponseData<AuthItemData>> callBack) {
        NewAuthApi api =ServiceFactory.createNewRetrofitService(NewAuthApi.class,context);
        // With a null api no request is made and the callback is never called.
        if (api != null) {
            // The call runs on an io thread while onNext, and so the callback, runs on the Android
            // main thread; stream errors are left to BaseSubscriber.
            api.getPromoteItem(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<ListResponseData<AuthItemData>>() {
                        @Override
                        public void onNext(ListResponseData<AuthItemData> data) {
                            if (data.success) {

                                callBack.onSuccessful(data);
                            } else {
                                callBack.onFaild(data.msg);
                            }
                        }
                    });
        }
    }

}
