package com.ralvavio.xiaowei.views.adapter;

/**
 * One row of a RecyclerView: its payload and the view type it is shown with.
 */
public class RecycleViewItemData<T> {
    private T t;
    private int dataType;

    public RecycleViewItemData(T t, int dataType) {
        this.t = t;
        this.dataType = dataType;
    }

    public T getT() {
        return t;
    }

    public int getDataType() {
        return dataType;
    }
}
