/*
 * Groups the three interfaces that link the credit pages: Vcredit is implemented by both credit
 * fragments, Pcredit starts loading, and Mcredit fetches the item list with a token and context
 * and returns it through a callback.
 */
package com.ralvavio.xiaowei.views.activity.credit;

import android.content.Context;

import com.ralvavio.xiaowei.api.response.AuthItemData;
import com.ralvavio.xiaowei.api.services.ListResponseData;
import com.ralvavio.xiaowei.base.OnHttpCallBack;

import java.util.List;

/**
 * function:契约模板
 */
public class CreditContract {
     interface Vcredit{
         //上下文
         Context mContext();
         //显示进度
         void shouProgress();

        //隐藏进度
        void hideProgress();

        /**
         * Returns the page's item type: 1 in CreditActivity1 and 2 in CreditActivity2.
         */
        int getType();

        //提示信息
        void showInfo(String msg);

        //得到数据后转给adapter
        void setData(List<AuthItemData> data);

     }


     interface Pcredit{
         void LoadData();
     }

     interface Mcredit{
        void LoadData(String token, Context context, OnHttpCallBack<ListResponseData<AuthItemData>> callBack);
     }
}
