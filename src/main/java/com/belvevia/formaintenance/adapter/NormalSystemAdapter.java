/*
 * Shows each string of the given list as one row, reusing a recycled row when one is offered. The
 * list is held by reference, not copied.
 */
package com.belvevia.formaintenance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvevia.formaintenance.R;

import java.util.List;

/**
 * 正常系统列表: one row per system name. The screens pass null when no system was reported,
 * which shows no rows.
 */
public class NormalSystemAdapter extends BaseAdapter {

    private List<String> list;
    private Context context;

    public NormalSystemAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row layout's root must itself be a TextView, since the row is cast to TextView
            // on the next line. With a single view, no holder is needed.
            convertView = LayoutInflater.from(context).inflate(R.layout.legacy_item_normal_system, parent, false);
        }
        ((TextView) convertView).setText(list.get(position));
        return convertView;
    }
}
