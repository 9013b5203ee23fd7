/*
 * Presenter for the credit item list. LoadData shows progress and builds a PromoteData from the
 * view's type and the logged-in user's mobile. It hands the decode() string and the view's context
 * to CreditModel, then passes the items to setData or the message to showInfo.
 */
package com.ralvavio.xiaowei.views.activity.credit;

import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.request.PromoteData;
import com.ralvavio.xiaowei.api.response.AuthItemData;
import com.ralvavio.xiaowei.api.services.ListResponseData;
import com.ralvavio.xiaowei.base.OnHttpCallBack;

public class CreditPrenter implements CreditContract.Pcredit {

    private CreditContract.Vcredit vcredit;
    private CreditContract.Mcredit mcredit;

    public CreditPrenter(CreditContract.Vcredit vcredit) {
        this.vcredit = vcredit;
        mcredit = new CreditModel();
    }

    @Override
    public void LoadData() {
        vcredit.shouProgress();
        PromoteData data = new PromoteData(vcredit.getType(), GlobalConfig.getUser().mobile);
        mcredit.LoadData(data.decode(), vcredit.mContext(), new OnHttpCallBack<ListResponseData<AuthItemData>>() {
            @Override
            public void onSuccessful(ListResponseData<AuthItemData> data) {
                vcredit.setData(data.data);
                // hideProgress runs on both outcomes, closing the progress opened by shouProgress.
                vcredit.hideProgress();
            }

            @Override
            public void onFaild(String msg) {
                vcredit.showInfo(msg);
                vcredit.hideProgress();
            }
        });
    }

}
