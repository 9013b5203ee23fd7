/*
 * Shows the type-1 list of verification items as a fragment. Each row comes from the shared
 * AuthItemConfig.MDATA list, and its status label merges that row's local rzstatus with the server
 * list handed to setData. onCreateView starts a CreditPrenter built on this fragment, and the
 * Vcredit callbacks toggle the spinner and install the adapter. Tapping a row opens that item's
 * screen with request code position + 10000; onActivityResult turns the code back into a position,
 * refetches that one item's status into MDATA and redraws the row. A contract-status check
 * (signingAuth) runs on creation, on submit and after each return, and every request joins one
 * subscription set that is cleared with the view.
 */
package com.ralvavio.xiaowei.views.activity.credit;

import android.content.Context;
import android.content.DialogInterface;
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
import com.ralvavio.xiaowei.views.activity.newcredit.Credit_LY_Start_Activity;
import com.ralvavio.xiaowei.widgit.GlobalDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CreditActivity1 extends Fragment implements CreditContract.Vcredit{

    /**
     * Sent as the item type in single-item status requests and returned by getType. It is 1 here
     * and 2 in CreditActivity2, and because it is static it is shared by every instance of this
     * class.
     */
    private static int type = 1;
    private RecyclerView mRecyclerView;
    /**
     * Holds the last list passed to setData; the row binder reads the captured setData parameter,
     * not this field.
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
    /**
     * Set after a single-item refresh so that the row rebound by notifyItemChanged fades in.
     * convert clears it after one animation, so only one bind plays the fade.
     */
    private boolean isFlage = false;

    @y
    @Override
    public View onCreateView(LayoutInflater inflater, @y ViewGroup parent, @y Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_credit1, parent, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.credit_recycle);
        progress = (RelativeLayout) view.findViewById(R.id.progress);
        button = (Button) view.findViewById(R.id.but_shenhe);
        tvphone = (TextView) view.findViewById(R.id.tv_phone);
        layoutJiben = (LinearLayout) view.findViewById(R.id.jibenxinxi);
        // Must run after the findViewById calls above, since it wires listeners on button and
        // tvphone.
        initView();
        // The presenter gets this fragment as its Vcredit view; the list shows nothing until
        // setData installs an adapter.
        creditPrenter = new CreditPrenter(this);
        creditPrenter.LoadData();
        // Checks contract status once when the page opens; see signingAuth.
        signingAuth();
        return view;
    }

    private void initView() {
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // 1 is LinearLayoutManager.VERTICAL.
        manager.setOrientation(1);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        mRecyclerView.setLayoutManager(manager);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checks contract status alongside the submit, so a status-1 answer brings up
                // the contract dialog.
                signingAuth();
                NewAuthApi api = ServiceFactory.createNewRetrofitService(NewAuthApi.class,
                        getActivity());
                if (null != api) {
                    // Submits the audit for the logged-in user's mobile. The result is delivered
                    // on the main thread, so the toast runs on the UI thread.
                    subscriptions.add(api.submitAudit(new AuthData(GlobalConfig.getUser().mobile).decode()).subscribeOn(Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers
                                    .mainThread()).subscribe(new BaseSubscriber<BaseRespData>() {
                        @Override
                        public void onNext(BaseRespData data) {
                            if (data.success) {
                                // Only a successful submit reports the "4" event; the server
                                // message is toasted either way.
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
            // With no configured number, the layout's default text stays in place.
            tvphone.setText(GlobalConfig.getAppConfig().kf_phone);
        }
        tvphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = "tel:"+ GlobalConfig.getAppConfig().kf_phone;
                // ACTION_CALL places the call directly instead of opening the dialer, which the
                // platform allows only with the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse(phone));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // clear() unsubscribes pending requests but leaves the set open, so requests added after
        // the view is recreated still run; unsubscribe() would cancel every later addition at
        // once.
        subscriptions.clear();
        super.onDestroyView();
    }

    @Override
    public Context mContext() {
        // getActivity() returns null once the fragment is detached; this context feeds the adapter
        // and showInfo.
        return getActivity();
    }

    @Override
    public void shouProgress() {
        // The spinner and the info block are shown one at a time, never together.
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
            // The adapter is built over the static MDATA list, not over data, which only supplies
            // server statuses matched by itemid. Each call replaces the adapter, so the rows
            // reflect the latest server list.
            this.list = data;
            adapter = new CommonAdapter<AuthItemConfig>(mContext(),R.layout.item_quota, AuthItemConfig.MDATA){
                protected void convert(ViewHolder holder, final AuthItemConfig authItemData, int position) {
                // Merge rule: a 3 on either side shows "完成" in tab1 colour; otherwise a 2 on
                // either side shows "认证中"; otherwise a 1 on either side shows "未认证". Server 1 with
                // local 2 gives "认证中". Other values, or no matching itemid, show the layout's
                // "未认证" in gray. If several entries match, the last one wins.
                holder.setText(R.id.tv_rzstatus,"未认证");
                // Reset first because rows are recycled: without it, a row that last showed "完成"
                // in tab1 colour would keep that colour when no server entry matches.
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
                // Consumes the flag set by getSingleItemData: a 500 ms fade from 0.2 to full
                // opacity on this one bind.
                if (isFlage){
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f,1.0f);
                    alphaAnimation.setDuration(500);
                    holder.itemView.startAnimation(alphaAnimation);
                    isFlage = false;
                }

                holder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = null;
                        // itemid is parsed as an integer on each tap, so a non-numeric id throws
                        // NumberFormatException. Ids 2, 8 and 21 open the item's url in
                        // WebViewActivity, and the others open native screens.
                        if (Integer.parseInt(authItemData.itemid)==1){
                            intent = new Intent(getActivity(),InfosSuppleActivity.class);
                        }else if (Integer.parseInt(authItemData.itemid)==2){
                            intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("WEBVIEW_URL",authItemData.url);
                        }else if (Integer.parseInt(authItemData.itemid)==4){
                            intent = new Intent(getActivity(),UploadHeadPhotoActivity.class);
                        }else if (Integer.parseInt(authItemData.itemid)==5){
                            intent = new Intent(getActivity(),Credit_LY_Start_Activity.class);
                        }else if (Integer.parseInt(authItemData.itemid)==6){
                            intent = new Intent(getActivity(), LinkManListActivity.class);
                        }else if (Integer.parseInt(authItemData.itemid)==8){
                            intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("WEBVIEW_URL",authItemData.url);
                        }else if (Integer.parseInt(authItemData.itemid)==9){
                            intent = new Intent(getActivity(), AddBankCardActivity.class);
                        }else if (Integer.parseInt(authItemData.itemid)==21){
                            intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("WEBVIEW_URL",authItemData.url);
                        }
                        // The request code carries the row's position at tap time: position 3
                        // gives 10003, which onActivityResult decodes back to 3.
                        startActivityForResult(intent,holder.getAdapterPosition()+10000);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every result whatever resultCode is, so the row is refreshed even when the user
        // backs out; 10003 refreshes position 3.
        getSingleItemData(requestCode-10000);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getSingleItemData(final int position) {
        // Each return from an item also re-checks contract status.
        signingAuth();
        NewAuthApi api = ServiceFactory.createNewRetrofitService(NewAuthApi.class,getActivity());
        // position indexes MDATA directly, which matches the adapter because it is built over the
        // same list.
        String itemid = AuthItemConfig.MDATA.get(position).itemid;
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
                                // Only the first returned entry is used. Writing it into the
                                // shared MDATA entry means the row's next bind merges it with the
                                // setData list: local 1 becoming 2 shows "认证中" unless the server
                                // list holds 3 for that itemid.
                                AuthItemConfig.MDATA.get(position).rzstatus = data.data.get(0).rzstatus;
                                isFlage = true;
                                // Re-runs convert for just this row, which also plays the fade
                                // because isFlage was set.
                                adapter.notifyItemChanged(position);

                            }
                        }
                    }));
        }
    }

    /**
     * Fetches the user's contract status. A failure toasts the server message, status 2 stops,
     * status 1 shows a confirm dialog whose OK opens data.url in WebViewActivity, and any other
     * status does nothing.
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
                                    new GlobalDialog(getActivity(), "提示", "初审通过，需要签订钱包电子合同，请点击确定", "确定",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // 点击“确定”后的操作
                                                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                                    // The response is declared final so that this
                                                    // listener can read its url after onNext has
                                                    // returned.
                                                    intent.putExtra("WEBVIEW_URL", authRateResponseData.data.url);
                                                    startActivity(intent);
                                                    dialog.dismiss();
                                                }
                                            }, "取消", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cancel only closes the dialog; the check runs again
                                            // on the next submit or return from an item.
                                            dialog.dismiss();
                                        }

                                    }).show();
                                }
                            }
                        }
                    }));
        }
    }
}
