package com.jallalor.easyrecyclerview.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of a {@link RecyclerArrayAdapter}: built from a layout, filled by {@link #setData}.
 */
public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    /**
     * Set when the adapter creates or binds this holder; null before that.
     */
    RecyclerArrayAdapter<?> ownerAdapter;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        this(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    /** Shows the item of this row. */
    public void setData(M data) {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(@IdRes int id) {
        return (T) itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    /** The index of this row's item in the adapter's data, headers not counted. */
    public int getDataPosition() {
        // With 2 headers, adapter position 5 is data item 3; an unbound or removed row (position
        // -1) gives a negative result.
        int headers = ownerAdapter == null ? 0 : ownerAdapter.getHeaderCount();
        return getAdapterPosition() - headers;
    }
}
