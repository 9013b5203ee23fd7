/*
 * Shows the same verification-item page as CreditActivity1 for type 2, built over
 * AuthItemConfig.MDATAT. setData installs an adapter that merges local and server statuses per
 * itemid. Tapping a row opens the item's url in WebViewActivity with request code position +
 * 10000, and the result triggers a one-item status refetch and a redraw of that row. Unlike the
 * type-1 page, the contract check runs only after returning from an item, and a status of 1 opens
 * the contract page at once with no dialog. Every bound row fades in.
 */
package com.ralvavio.xiaowei.views.activity.credit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.y;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.http.NewAuthApi;
import com.ralvavio.xiaowei.api.request.AuthData;
import com.ralvavio.xiaowei.api.request.SingleItemReqData;
import com.ralvavio.xiaowei.api.response.AuthItemData;
import com.ralvavio.xiaowei.api.services.BaseRespData;
import com.ralvavio.xiaowei.api.services.BaseSubscriber;
import com.ralvavio.xiaowei.api.services.ListResponseData;
import com.ralvavio.xiaowei.api.services.ResponseData;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.base.WebViewActivity;
import com.ralvavio.xiaowei.model.AuthItemConfig;
import com.ralvavio.xiaowei.model.Contract;
import com.ralvavio.xiaowei.utils.DeviceUtils;
import com.ralvavio.xiaowei.utils.DividerItemDecoration;
import com.ralvavio.xiaowei.utils.ToastUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CreditActivity2 extends Fragment implements CreditContract.Vcredit {

    /**
     * Type 2 is returned by getType and sent in single-item requests; it is static, so every
     * instance of this class shares it.
     */
    private static int type = 2;
    private RecyclerView mRecyclerView;
    /**
     * Keeps the last list given to setData; row binding reads the captured parameter instead.
     */
    private List<AuthItemData> list = new ArrayList<>();
    private CommonAdapter adapter;
    private RelativeLayout progress;
    private CreditPrenter creditPrenter;
    private LinearLayout layoutJiben;
    private TextView tvphone;
    private Button button;
    /**
     * The requests this page starts; unsubscribed when its view is destroyed, so no answer reaches
     * a page that is gone.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @y
    @Override
    public View onCreateView(LayoutInflater inflater, @y ViewGroup parent,  @y Bundle savedInstanceState) {
        // Reuses the type-1 layout fragment_credit1, so the view ids match CreditActivity1.
        View view = inflater.inflate(R.layout.fragment_credit1, parent, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.credit_recycle);
        progress = (RelativeLayout) view.findViewById(R.id.progress);
        tvphone = (TextView) view.findViewById(R.id.tv_phone);
        button = (Button) view.findViewById(R.id.but_shenhe);
        layoutJiben = (LinearLayout) view.findViewById(R.id.jibenxinxi);
        initView();
        creditPrenter = new CreditPrenter(this);
        // Unlike CreditActivity1, no contract check is made when the page is created.
        creditPrenter.LoadData();
        return view;
    }

    private void initView() {
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(1);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        mRecyclerView.setLayoutManager(manager);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits the audit without re-checking contract status first.
                NewAuthApi api = ServiceFactory.createNewRetrofitService(NewAuthApi.class,
                        getActivity());
                if (null != api) {
                    subscriptions.add(api.submitAudit(new AuthData(GlobalConfig.getUser().mobile).decode()).subscribeOn(Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers
                                    .mainThread()).subscribe(new BaseSubscriber<BaseRespData>() {
                        @Override
                        public void onNext(BaseRespData data) {
                            if (data.success) {
                                // A successful submit reports the "4" event; the message is
                                // toasted whether or not the submit succeeded.
                                DeviceUtils.submitAnalysisInfo(getActivity(), "4");
                            }
                            ToastUtil.show(data.msg);

                        }
                    }));
                }
            }
        });
        //设置电话
        if (GlobalConfig.getAppConfig().kf_phone!=null){
            // Keeps the layout's default text when no number is configured.
            tvphone.setText(GlobalConfig.getAppConfig().kf_phone);
        }
        tvphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = "tel:"+ GlobalConfig.getAppConfig().kf_phone;
                // ACTION_CALL dials immediately and needs the CALL_PHONE permission, unlike
                // ACTION_DIAL.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse(phone));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // clear() cancels in-flight requests but keeps the set usable for a recreated view.
        subscriptions.clear();
        super.onDestroyView();
    }

    @Override
    public Context mContext() {
        // Becomes null after detach; used as the adapter and toast context.
        return getActivity();
    }

    @Override
    public void shouProgress() {
        // Progress and content are shown one at a time, never together.
        progress.setVisibility(View.VISIBLE);
        layoutJiben.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
        layoutJiben.setVisibility(View.VISIBLE);
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void showInfo(String msg) {
        ToastUtils.show(mContext(),msg);
    }

    @Override
    public void setData(final List<AuthItemData> data) {
        // Rows come from the static MDATAT list; data only supplies server statuses matched by
        // itemid. A new adapter is built on each call.
        this.list = data;
        adapter = new CommonAdapter<AuthItemConfig>(mContext(),R.layout.item_quota, AuthItemConfig.MDATAT){
            protected void convert(ViewHolder holder, final AuthItemConfig authItemData, int position) {
                // Same merge as CreditActivity1: 3 on either side means "完成", else 2 means "认证中",
                // else 1 means "未认证". Unmatched items show the layout's "未认证" in gray. If several
                // entries match, the last one wins.
                holder.setText(R.id.tv_rzstatus,"未认证");
                // Reset before merging because ViewHolders are recycled and would otherwise keep
                // an earlier row's "完成" text and colour.
                holder.setTextColor(R.id.tv_rzstatus,getResources().getColor(R.color.gray));
                if (data.size()>0){
                    for (int i = 0; i < data.size(); i++) {
                        if (authItemData.itemid.equals(data.get(i).itemid)){
                            if (data.get(i).rzstatus!=3&&authItemData.rzstatus!=3){
                                if (data.get(i).rzstatus==2||authItemData.rzstatus==2){
                                    holder.setText(R.id.tv_rzstatus,"认证中");
                                }else if (data.get(i).rzstatus==1||authItemData.rzstatus==1){
                                    holder.setText(R.id.tv_rzstatus,"未认证");
                                }
                            }else {
                                holder.setText(R.id.tv_rzstatus,"完成");
                                holder.setTextColor(R.id.tv_rzstatus,getResources().getColor(R.color.tab1));
                            }
                        }
                    }
                }
                holder.setImageResource(R.id.iv_icon,authItemData.thumb);
                holder.setText(R.id.tv_item_name,authItemData.name);
                // Runs on every bind, so both scrolling a row into view and notifyItemChanged
                // replay the 500 ms fade from 0.2 to full opacity.
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f,1.0f);
                alphaAnimation.setDuration(500);
                holder.itemView.startAnimation(alphaAnimation);
                holder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = null;
                        // Ids 22, 23 and 24 all open the item's url in WebViewActivity; parseInt
                        // throws for a non-numeric itemid.
                        if (Integer.parseInt(authItemData.itemid)==22){
                            intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("WEBVIEW_URL",authItemData.url);
                        }else if (Integer.parseInt(authItemData.itemid)==23){
                            intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("WEBVIEW_URL",authItemData.url);
                        }else if (Integer.parseInt(authItemData.itemid)==24){
                            intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("WEBVIEW_URL",authItemData.url);
                        }
                        // Encodes the adapter position at tap time, for example position 0 becomes
                        // 10000, which onActivityResult subtracts back out.
                        startActivityForResult(intent,holder.getAdapterPosition()+10000);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes the row for any resultCode, so backing out of the item page also refetches its
        // status.
        getSingleItemData(requestCode-10000);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getSingleItemData(final int position) {
        // Returning from an item is the only point where this page checks contract status.
        signingAuth();
        NewAuthApi api = ServiceFactory.createNewRetrofitService(NewAuthApi.class,getActivity());
        // Indexes MDATAT by adapter position, which matches because the adapter is built over that
        // list.
        String itemid = AuthItemConfig.MDATAT.get(position).itemid;
        if (api!=null){
            subscriptions.add(api.getSingleStatus(new SingleItemReqData(itemid,GlobalConfig.getUser().mobile,type).decode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<ListResponseData<AuthItemData>>() {
                        @Override
                        public void onNext(ListResponseData<AuthItemData> data) {
                            if (!data.success){
                                ToastUtil.show(data.msg);
                            }else {
                                // Stores the first returned status in the shared MDATAT entry, so
                                // the rebind merges it with the setData list: local 2 with a
                                // server 3 still shows "完成".
                                AuthItemConfig.MDATAT.get(position).rzstatus = data.data.get(0).rzstatus;
                                adapter.notifyItemChanged(position);
                            }
                        }
                    }));
        }
    }

    /**
     * Fetches contract status. A failure toasts the message, status 2 returns, status 1 opens
     * data.url in WebViewActivity straight away, and other statuses do nothing.
     */
    private void signingAuth() {
        NewAuthApi api = ServiceFactory.createNewRetrofitService(NewAuthApi.class, getActivity());
        if (api != null) {
            subscriptions.add(api.getsiging(new AuthData(GlobalConfig.getUser().mobile).decode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<ResponseData<Contract>>() {
                        @Override
                        public void onNext(final ResponseData<Contract> authRateResponseData) {
                            if (!authRateResponseData.success) {
                                ToastUtil.show(authRateResponseData.msg);
                            } else {
                                if (authRateResponseData.data.status == 2){
                                    return;
                                }
                                if (authRateResponseData.data.status == 1) {
                                    // Opens without a confirm dialog, unlike the type-1 page.
                                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                    intent.putExtra("WEBVIEW_URL", authRateResponseData.data.url);
                                    startActivity(intent);
                                }
                            }
                        }
                    }));
        }
    }
}
