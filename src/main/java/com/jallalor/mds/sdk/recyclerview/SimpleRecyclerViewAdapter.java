/*
 * Fixes the view holder type of BaseRecyclerViewAdapter to BaseViewHolder, so subclasses choose
 * only the item model type and pass models and layout ids straight to the base constructors.
 */
package com.jallalor.mds.sdk.recyclerview;

import android.content.Context;

import java.util.List;

public abstract class SimpleRecyclerViewAdapter<T> extends BaseRecyclerViewAdapter<T, BaseViewHolder> {


    public SimpleRecyclerViewAdapter(Context context, List<T> models, int[] itemLayoutIds) {
        super(context, models, itemLayoutIds);
    }

    public SimpleRecyclerViewAdapter(Context context, List<T> models, int itemLayoutId) {
        super(context, models, itemLayoutId);
    }
}
