package com.ralvavio.xiaowei.api.services;

import com.ralvavio.xiaowei.utils.ToastUtil;

import rx.Subscriber;

/**
 * Subscriber for the API calls: subclasses handle onNext; a failed request is shown as a toast.
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        ToastUtil.show("网络请求失败,请稍后重试");
    }
}
