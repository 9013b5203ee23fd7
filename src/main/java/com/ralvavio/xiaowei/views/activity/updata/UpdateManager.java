/*
 * Checks for a newer app build. ToastUtilsShow requests the server's AppVersion and, on the main
 * thread, compares its versionCode with the installed one read from PackageManager. A higher
 * server code opens a two-button GlobalDialog: the first button opens version.url in
 * WebViewActivity, and the second only dismisses. mContext serves for creating the service,
 * reading the package info, showing the dialog and starting the page.
 */
package com.ralvavio.xiaowei.views.activity.updata;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ralvavio.xiaowei.api.http.OtherApi;
import com.ralvavio.xiaowei.api.services.BaseSubscriber;
import com.ralvavio.xiaowei.api.services.ResponseData;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.base.WebViewActivity;
import com.ralvavio.xiaowei.model.AppVersion;
import com.ralvavio.xiaowei.utils.ToastUtil;
import com.ralvavio.xiaowei.widgit.GlobalDialog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Compares the server's newest version with the installed one and offers the newer one's page.
 */
public class UpdateManager {
    private Context mContext;

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    /**
     * @param showToast whether "already the newest version" is shown when there is nothing newer
     */
    public void ToastUtilsShow(final boolean showToast) {
        // Without a service there is no request and no message, even when showToast is true.
        OtherApi api = ServiceFactory.createNewRetrofitService(OtherApi.class, mContext);
        if (api == null) {
            return;
        }
        api.checkVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseData<AppVersion>>() {
                    @Override
                    public void onNext(ResponseData<AppVersion> data) {
                        // A failed or empty reply always toasts the server message, whatever
                        // showToast is.
                        if (!data.success || data.data == null) {
                            ToastUtil.show(data.msg);
                        } else if (data.data.versionCode > getVersionCode()) {
                            showUpdateDialog(data.data);
                        } else if (showToast) {
                            ToastUtil.show("当前已是最新版本");
                        }
                    }
                });
    }

    /**
     * Returns the installed versionCode. If the package cannot be found it returns 0, so any
     * positive server code then offers the update.
     */
    private int getVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void showUpdateDialog(final AppVersion version) {
        new GlobalDialog(mContext, "发现新版本", "最新版本 " + version.versionName + ",是否前往更新?",
                "立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the update page is started.
                dialog.dismiss();
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra(WebViewActivity.WEBVIEW_URL, version.url);
                mContext.startActivity(intent);
            }
        }, "以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }
}
