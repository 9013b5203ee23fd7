// Stand-in for the ViewHolder of the zhy baseAdapter library under its short name com.zhy.a.b.a.c
// (not served by any registry here): finds the row's views by id and sets them.
package com.zhy.a.b.a;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class c extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public c(View itemView) {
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

    /** Text of the TextView id. */
    public c a(int id, String text) {
        ((TextView) view(id)).setText(text);
        return this;
    }

    /** Image resource of the ImageView id. */
    public c a(int id, int resId) {
        ((ImageView) view(id)).setImageResource(resId);
        return this;
    }

    /** Text colour of the TextView id. */
    public c d(int id, int color) {
        ((TextView) view(id)).setTextColor(color);
        return this;
    }

    public c a(int id, View.OnClickListener listener) {
        view(id).setOnClickListener(listener);
        return this;
    }
}
