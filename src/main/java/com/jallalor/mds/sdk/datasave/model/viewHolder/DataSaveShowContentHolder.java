/*
 * View holder that passes its item view and item-event listener straight to BaseViewHolder, adding
 * no fields or behaviour of its own.
 */
package com.jallalor.mds.sdk.datasave.model.viewHolder;

import android.view.View;

import com.jallalor.mds.sdk.recyclerview.BaseRecyclerViewAdapter;
import com.jallalor.mds.sdk.recyclerview.BaseViewHolder;

public class DataSaveShowContentHolder extends BaseViewHolder {
	public DataSaveShowContentHolder(View itemView, BaseRecyclerViewAdapter.OnItemEventListener onEventListener) {
		super(itemView, onEventListener);
	}
}
