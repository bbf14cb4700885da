package com.jallalor.mds.sdk.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row of a BaseRecyclerViewAdapter; a click on the row goes to the adapter's listener with the
 * row's position.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView, final BaseRecyclerViewAdapter.OnItemEventListener onEventListener) {
        super(itemView);
        // Without a listener the row gets no click handler.
        if (onEventListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so a moved row reports its current position; NO_POSITION
                    // during a pending change is ignored.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        onEventListener.onItemClick(v, position);
                    }
                }
            });
        }
    }
}
