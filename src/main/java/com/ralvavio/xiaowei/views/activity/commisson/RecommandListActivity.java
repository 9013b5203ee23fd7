/*
 * Shows the user's cid at once, then asks UserApi for the recommend list on an io thread and fills
 * the list on the main thread. Each returned user becomes one text row. The text above the list
 * shows either the count or that there are none.
 */
package com.ralvavio.xiaowei.views.activity.commisson;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.http.UserApi;
import com.ralvavio.xiaowei.api.request.AuthData;
import com.ralvavio.xiaowei.api.services.BaseSubscriber;
import com.ralvavio.xiaowei.api.services.ListResponseData;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.base.BaseActivity;
import com.ralvavio.xiaowei.model.User;
import com.ralvavio.xiaowei.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的推荐: the user's own customer code to pass on, and the users who registered with it.
 */
public class RecommandListActivity extends BaseActivity {

    private TextView tvEmpty;
    private ListView lvRecommand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle("我的推荐");
        ((TextView) findViewById(R.id.tv_recommand_cid)).setText(GlobalConfig.getUser().cid);
        tvEmpty = (TextView) findViewById(R.id.tv_recommand_empty);
        lvRecommand = (ListView) findViewById(R.id.lv_recommand);
        // When no service can be made, the request is skipped and the list stays empty.
        UserApi api = ServiceFactory.createNewRetrofitService(UserApi.class, mActivity);
        if (api != null) {
            // The request is keyed by the logged-in user's mobile, wrapped in AuthData.
            api.getRecommendList(new AuthData(GlobalConfig.getUser().mobile).decode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<ListResponseData<User>>() {
                        @Override
                        public void onNext(ListResponseData<User> data) {
                            // On a failed answer, the server's message is shown and the list is
                            // left as it was.
                            if (!data.success) {
                                ToastUtil.show(data.msg);
                                return;
                            }
                            List<String> rows = new ArrayList<>();
                            if (data.data != null) {
                                for (User user : data.data) {
                                    // A row is the masked mobile, followed by two spaces and the
                                    // name when there is one.
                                    rows.add(maskMobile(user.mobile) + (user.name == null ? "" : "  " + user.name));
                                }
                            }
                            // The empty-text view doubles as a count, for example 已推荐 3 人 for
                            // three rows.
                            tvEmpty.setText(rows.isEmpty() ? "暂无推荐记录" : "已推荐 " + rows.size() + " 人");
                            lvRecommand.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, rows));
                        }
                    });
        }
    }

    private String maskMobile(String mobile) {
        // Only 11-character strings are masked; null and other lengths come back unchanged.
        if (mobile == null || mobile.length() != 11) {
            return mobile;
        }
        // Keeps the first three and last four characters, so 13812345678 becomes 138****5678.
        return mobile.substring(0, 3) + "****" + mobile.substring(7, 11);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommand_list;
    }
}
