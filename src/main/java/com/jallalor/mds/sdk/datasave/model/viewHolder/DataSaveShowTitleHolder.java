/*
 * View holder that forwards its item view and item-event listener to BaseViewHolder unchanged,
 * adding no fields or behaviour of its own.
 */
package com.jallalor.mds.sdk.datasave.model.viewHolder;

import android.view.View;

import com.jallalor.mds.sdk.recyclerview.BaseRecyclerViewAdapter;
import com.jallalor.mds.sdk.recyclerview.BaseViewHolder;

public class DataSaveShowTitleHolder extends BaseViewHolder {
	public DataSaveShowTitleHolder(View itemView, BaseRecyclerViewAdapter.OnItemEventListener onEventListener) {
		super(itemView, onEventListener);
	}
}
