// Stand-in for the common RecyclerView adapter of the zhy baseAdapter library under its short name
// com.zhy.a.b.a_2 (not served by any registry here): one row per item from one layout.
package com.zhy.a.b;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zhy.a.b.a.c;

import java.util.List;

public abstract class a_2<T> extends RecyclerView.Adapter<c> {

    protected final Context mContext;
    protected final int mLayoutId;
    protected final List<T> mDatas;

    public a_2(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    /** Fills the row of item t, at position in the list. */
    protected abstract void convert(c holder, T t, int position);

    @Override
    public c onCreateViewHolder(ViewGroup parent, int viewType) {
        return new c(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(c holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}
