package com.jallalor.mds.sdk.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter over a list of models; row layouts are given by view type (the index
 * into itemLayoutIds), subclasses make the holder for an inflated row and bind it.
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    /** Clicks on rows. */
    public interface OnItemEventListener {
        void onItemClick(View view, int position);
    }

    protected final Context mContext;
    protected final List<T> mModels;
    private final int[] mItemLayoutIds;
    protected OnItemEventListener mOnItemEventListener;

    public BaseRecyclerViewAdapter(Context context, List<T> models, int[] itemLayoutIds) {
        mContext = context;
        // Kept by reference: caller edits to the list show after a notify call.
        mModels = models;
        mItemLayoutIds = itemLayoutIds;
    }

    public BaseRecyclerViewAdapter(Context context, List<T> models, int itemLayoutId) {
        // A single layout is view type 0, the default type of every row.
        this(context, models, new int[]{itemLayoutId});
    }

    public void setOnItemEventListener(OnItemEventListener listener) {
        mOnItemEventListener = listener;
    }

    /** Makes the holder of a row inflated from the layout of viewType. */
    protected abstract VH createViewHolder(View itemView, int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType indexes mItemLayoutIds, so item view types must run from 0 to length - 1.
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(mItemLayoutIds[viewType], parent, false);
        return createViewHolder(view, viewType);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return mModels == null ? 0 : mModels.size();
    }
}
