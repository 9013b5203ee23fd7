/*
 * Adapter over RecycleViewItemData rows. Every view type inflates the same item layout and gets a
 * ViewHolder with the logo and name views. Binding fills the name and loads the logo with Glide
 * only when the row's payload is an mDate.
 */
package com.ralvavio.xiaowei.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.response.mDate;

import java.util.List;

/**
 * Card offer rows of CreditFragment: the offer's logo and name.
 */
public class CredidRecycleAdapter extends RecyclerView.Adapter<CredidRecycleAdapter.ViewHolder> {
    private Context mContext;
    private List<RecycleViewItemData> dataList;

    public CredidRecycleAdapter(Context context, List<RecycleViewItemData> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    /**
     * The item's dataType becomes the view type, but onCreateViewHolder ignores it, so every type
     * gets the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).getDataType();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_credid_recycle, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Object t = dataList.get(position).getT();
        if (t instanceof mDate) {
            mDate date = (mDate) t;
            holder.tvName.setText(date.getName());
            Glide.with(mContext).load(date.getLogo()).into(holder.ivLogo);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the other callbacks are never asked for a position.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Holds the two child views, looked up once when the row is inflated, so binding does not
     * search the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivLogo;
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_credid_logo);
            tvName = (TextView) itemView.findViewById(R.id.tv_credid_name);
        }
    }
}
