/*
 * Adapter base that fixes the holder type to BaseViewHolder, so subclasses pass only the item list
 * and one layout id.
 */
package com.belvevia.formaintenance.base;

import android.content.Context;

import java.util.List;

/**
 * 仅限于只有datas和layoutId的简单适配器
 */
public abstract class SimpleRecyclerViewAdapter<T> extends BaseRecyclerViewAdapter<T, BaseViewHolder> {
    public SimpleRecyclerViewAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas, layoutId);
    }
}
