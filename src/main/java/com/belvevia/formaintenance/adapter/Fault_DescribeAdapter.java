/*
 * Backs a RecyclerView with a list of strings through SimpleRecyclerViewAdapter and a single row
 * layout. bindViewHolder binds nothing, so each row shows the layout as it was inflated.
 */
package com.belvevia.formaintenance.adapter;

import android.content.Context;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.base.BaseViewHolder;
import com.belvevia.formaintenance.base.SimpleRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class Fault_DescribeAdapter extends SimpleRecyclerViewAdapter<String> {
    /**
     * Holds the same list reference that was passed to the superclass.
     */
    private List<String> Durls = new ArrayList<>();

    public Fault_DescribeAdapter(Context context, List<String> Dur) {
        super(context, Dur, R.layout.abc_action_bar_title_item);
        this.Durls = Dur;
    }

    @Override
    public void bindViewHolder(final BaseViewHolder holder, String item, int position) {
    }
}
