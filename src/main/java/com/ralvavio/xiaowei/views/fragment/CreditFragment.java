/*
 * Shows a list of credit card entries inside a tab, fetched each time the view is created.
 * onCreateView makes the status bar transparent where the API level allows it, styles the title
 * bar, and sets up a one-column grid with click handling before calling initData. initData
 * requests the tenant list on an IO thread, flattens each tenant's entries into dataList on the
 * main thread, and attaches a new adapter. A tap opens the entry's URL in WebViewActivity for a
 * logged-in user and the login screen otherwise, and onDestroyView cancels a pending request.
 */
package com.ralvavio.xiaowei.views.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.y;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.a_2;

import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.http.OrderApi;
import com.ralvavio.xiaowei.api.request.CreditRequestData;
import com.ralvavio.xiaowei.api.response.mDate;
import com.ralvavio.xiaowei.api.services.BaseSubscriber;
import com.ralvavio.xiaowei.api.services.ListResponseData;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.base.WebViewActivity;
import com.ralvavio.xiaowei.model.TenantsRespData;
import com.ralvavio.xiaowei.utils.ToastUtil;
import com.ralvavio.xiaowei.views.activity.login.LoginActivity_4_0;
import com.ralvavio.xiaowei.views.adapter.CredidRecycleAdapter;
import com.ralvavio.xiaowei.views.adapter.RecycleViewItemData;
import com.ralvavio.xiaowei.widgit.RecyclerViewClickListener2;
import com.ralvavio.xiaowei.widgit.TitleBar;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.schedulers.Schedulers;

public class CreditFragment extends Fragment {


    List<TenantsRespData> list = new ArrayList<>();
    @a_2(a = R.id.rlv_recycle)
    RecyclerView mRecycleView;
    TitleBar titleBar;
    /**
     * Row models read by both the adapter and the click handler, so a clicked position indexes
     * this list directly; it is created in onCreateView before the request, so it exists when the
     * response arrives.
     */
    private ArrayList<RecycleViewItemData> dataList;
    private CredidRecycleAdapter mRecycleAdapter;
    /**
     * Held so that onDestroyView can cancel a request that is still in flight when the view goes
     * away.
     */
    private Subscription subscription;


    @y
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_credit, container, false);
        ButterKnife.bind(this, view);

        boolean immersive = false;
        // hasLollipop implies hasKitKat, so this branch covers exactly API 19 and 20, where only a
        // translucent status bar is available; below API 19 immersive stays false and the window
        // is left unchanged.
        if (hasKitKat() && !hasLollipop()) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            immersive = true;
        } else if (hasLollipop()) {
            Window window = getActivity().getWindow();
            // On API 21 and above the translucent flags are cleared and the layout extends under
            // the status bar instead, with the bar painted transparent; setStatusBarColor takes
            // effect only once FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            immersive = true;

        }
        titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        // Passes on whether the branch above made the window draw under the status bar.
        titleBar.setImmersive(immersive);
        titleBar.setBackgroundColor(getResources().getColor(R.color.global));
        titleBar.setTitle("信用卡");
        titleBar.setTitleColor(Color.WHITE);


        dataList = new ArrayList<>();


        // One span, so every item gets span index 0 and span size 1; in the decoration below that
        // gives each item a 1-pixel top offset and a 1-pixel left offset.
        final GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 1);//创建布局管理
        mRecycleView.setLayoutManager(mGridLayoutManager);
        mRecycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                final int column = layoutParams.getSpanIndex();
                final int span = layoutParams.getSpanSize();
                outRect.top = 1;
                if (column != mGridLayoutManager.getSpanCount()) {
                    if (span == 1) {
                        outRect.left = 1;
                    } else {
                        outRect.right = 1;
                    }
                }
            }
        });
        mRecycleView.addOnItemTouchListener(new RecyclerViewClickListener2(getActivity(), mRecycleView, new RecyclerViewClickListener2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Only mDate rows open a page; initData adds no other kind, and any row holding a
                // TenantsRespData is ignored.
                if (!((dataList.get(position).getT()) instanceof TenantsRespData)) {
                    mDate date = (mDate) dataList.get(position).getT();
                    // The login check runs at tap time, so a user who logs in later can open the
                    // same row without reloading; the URL travels in the WEBVIEW_URL extra.
                    if (GlobalConfig.isLogin()) {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("WEBVIEW_URL", date.getUrl());
                        startActivity(intent);
                    } else {
                        ToastUtil.show("你还没有登录，请先登录");
                        Intent intent = new Intent(getActivity(), LoginActivity_4_0.class);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        initData();
        return view;

    }

    private void initData() {
        OrderApi orderApi = ServiceFactory.createNewRetrofitService(OrderApi.class, getActivity());
        if (null != orderApi) {
            // The request runs on an IO thread and onNext runs on the main thread, which it must
            // because it touches the RecyclerView.
            subscription = orderApi.getTenants_2(new CreditRequestData("1").decode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<ListResponseData<TenantsRespData>>() {
                        @Override
                        public void onNext(ListResponseData<TenantsRespData> listResponseData) {
                            // On a failed response the server message is shown and the list is
                            // left as it was.
                            if (!listResponseData.success) {
                                ToastUtil.shortShow(listResponseData.msg);
                            } else {
                                list = listResponseData.data;
                                // Flattens the nested response: for example, two tenants with 3
                                // and 2 entries give 5 rows, the first tenant's entries first,
                                // each copied into a new mDate with its type, name, url and logo.
                                for (int i = 0; i < list.size(); i++) {
                                    for (int j = 0; j < list.get(i).getData().size(); j++) {
                                        dataList.add(new RecycleViewItemData(new mDate(list.get(i).getData().get(j).getType(), list.get(i).getData().get(j).getName(), list.get(i).getData().get(j).getUrl(), list.get(i).getData().get(j).getLogo()), 1));

                                    }
                                }
                                // dataList is appended to, not cleared, and a new adapter is built
                                // around it on each successful response.
                                mRecycleAdapter = new CredidRecycleAdapter(getActivity(), dataList);
                                mRecycleView.setAdapter(mRecycleAdapter);
                                mRecycleAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        }

    }

    @Override
    public void onDestroyView() {
        // Cancelling here drops a response that would otherwise reach onNext after the view and
        // mRecycleView are gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
