package com.belvevia.formaintenance.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter over a list of items, all rows from one layout; subclasses bind a row in
 * bindViewHolder. Taps and long presses on a row go to the OnItemEventListener.
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    /** Taps and long presses on rows, with the row's position. */
    public interface OnItemEventListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    protected Context mContext;
    protected List<T> mDatas;
    protected int mLayoutId;
    protected OnItemEventListener mOnItemEventListener;

    public BaseRecyclerViewAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    public void setItemEventListener(OnItemEventListener listener) {
        mOnItemEventListener = listener;
    }

    public abstract void bindViewHolder(VH holder, T item, int position);

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        // The listener is captured when the holder is made, so setItemEventListener must be called
        // before rows are created. The holder is always a plain BaseViewHolder, so VH must be
        // BaseViewHolder itself; a subclass type fails with a ClassCastException when the holder
        // is used.
        return (VH) new BaseViewHolder(view, mOnItemEventListener);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindViewHolder(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mDatas == null ? 0 : mDatas.size();
    }
}
