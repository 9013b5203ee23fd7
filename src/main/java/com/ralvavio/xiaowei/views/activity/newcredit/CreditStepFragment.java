/*
 * Base of the three credit step pages. On each resume it fetches the credit config on an IO
 * thread, then on the main thread passes all groups to the host NewCreditActivity and rebuilds
 * this step's rows from group(). Subclasses supply the group index, the row screens, the button
 * text and what the button does. The host must be a NewCreditActivity, because onNext casts to it.
 * Each button tap reports whether every row from the last load has status 3, so a tap before the
 * first reply reports false.
 */
package com.ralvavio.xiaowei.views.activity.newcredit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.http.NewAuthApi;
import com.ralvavio.xiaowei.api.request.AuthData;
import com.ralvavio.xiaowei.api.services.BaseSubscriber;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.model.CreditConfig;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One credit step of NewCreditActivity: loads every group's items, hands them to
 * SetDataActivity (which locks or unlocks the tabs), and lists this step's group. A row opens the
 * screen at its position in screens(); the button moves on with flage = this group is complete.
 */
abstract class CreditStepFragment extends Fragment {

    /**
     * Container the rows are rebuilt into. It is set in onCreateView, which runs before onResume
     * starts the load.
     */
    private LinearLayout llRows;
    /**
     * Rows from the last successful load. It stays null until then, and isComplete treats null as
     * not complete.
     */
    private List<CreditConfig.DataBean> rows;

    /**
     * Index of this step's group in CreditConfig.data.
     */
    abstract int group();

    /**
     * The screens of the group's rows, in row order.
     */
    abstract Class<?>[] screens();

    /**
     * Text for the step's single button, set once when the view is built.
     */
    abstract String buttonText();

    /**
     * Called on each button tap with whether every loaded row has status 3.
     */
    abstract void onNextClicked(boolean complete);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit_step, container, false);
        llRows = (LinearLayout) view.findViewById(R.id.ll_credit_step_rows);
        Button button = (Button) view.findViewById(R.id.btn_credit_step_next);
        button.setText(buttonText());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClicked(isComplete());
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every return, so an item saved in its screen shows and unlocks the next step.
        loadSteps();
    }

    private void loadSteps() {
        // Without a service no request is made, and the rows already shown stay as they are.
        NewAuthApi api = ServiceFactory.createNewRetrofitService(NewAuthApi.class, getActivity());
        if (api == null) {
            return;
        }
        api.getCreditConfig(new AuthData(GlobalConfig.getUser().mobile).decode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CreditConfig>() {
                    @Override
                    public void onNext(CreditConfig config) {
                        // SetDataActivity reads three groups.
                        if (getActivity() == null || config.data == null || config.data.size() < 3) {
                            // The fragment may be detached by the time the reply arrives, so
                            // nothing is drawn in that case.
                            return;
                        }
                        ((NewCreditActivity) getActivity()).SetDataActivity(config.data);
                        // group() returns 0, 1 or 2 in the subclasses, and the size check above
                        // guarantees at least three groups, so the index is always in range.
                        showRows(config.data.get(group()));
                    }
                });
    }

    private void showRows(List<CreditConfig.DataBean> list) {
        rows = list;
        // The load runs on every resume, so the old rows are cleared first; without this, each
        // return would append a second copy.
        llRows.removeAllViews();
        // Rows and screens are matched by position, so row i opens screens[i].
        final Class<?>[] screens = screens();
        for (int i = 0; i < list.size(); i++) {
            CreditConfig.DataBean bean = list.get(i);
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.item_credit_step, llRows, false);
            ((TextView) row.findViewById(R.id.tv_credit_step_name)).setText(bean.name);
            TextView tvStatus = (TextView) row.findViewById(R.id.tv_credit_step_status);
            // Status 3 is the only value isComplete counts as done and the only one recolored.
            // Status 2 has its own text, and every other value shares the third text.
            if (bean.status == 3) {
                tvStatus.setText("完成");
                tvStatus.setTextColor(getResources().getColor(R.color.tab1));
            } else if (bean.status == 2) {
                tvStatus.setText("认证中");
            } else {
                tvStatus.setText("未认证");
            }
            // Rows past the end of screens() are shown without a click handler; for example, three
            // rows with one screen leave the last two inert.
            if (i < screens.length) {
                final Class<?> screen = screens[i];
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), screen));
                    }
                });
            }
            llRows.addView(row);
        }
    }

    private boolean isComplete() {
        if (rows == null) {
            return false;
        }
        // An empty list passes the loop and counts as complete.
        for (CreditConfig.DataBean bean : rows) {
            if (bean.status != 3) {
                return false;
            }
        }
        return true;
    }
}
