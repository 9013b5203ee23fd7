// Stand-in for the ViewHolder of the zhy baseAdapter library (not served by any registry here):
// finds the row's views by id and sets them.
package com.zhy.adapter.recyclerview.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    private View view(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public ViewHolder setText(int id, String text) {
        ((TextView) view(id)).setText(text);
        return this;
    }

    public ViewHolder setImageResource(int id, int resId) {
        ((ImageView) view(id)).setImageResource(resId);
        return this;
    }

    public ViewHolder setTextColor(int id, int color) {
        ((TextView) view(id)).setTextColor(color);
        return this;
    }

    public ViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        view(id).setOnClickListener(listener);
        return this;
    }
}
