package com.belvevia.formaintenance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvevia.formaintenance.R;

import java.util.HashMap;
import java.util.List;

/**
 * 服务类型多选: one row per service name with a check box. The ticked state of each position is
 * kept in the shared map isSelected; the screen toggles a row's box on click, writes the new
 * state into that map, and may replace the map with a preselection after the adapter is made.
 */
public class ServerKindAdapter extends BaseAdapter {

    /**
     * This is static, so one map is shared by every instance. Building a new adapter resets it to
     * all false, and ticks made for an earlier one are lost. Keys are positions 0 to size-1.
     */
    private static HashMap<Integer, Boolean> isSelected;
    private List<String> list;
    private Context context;

    public ServerKindAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
        // Any preselection must be set with setIsSelected after construction, or this reset erases
        // it.
        isSelected = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, false);
        }
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * The adapter keeps this very map. Later changes by the caller show on the next getView.
     */
    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        ServerKindAdapter.isSelected = isSelected;
    }

    @Override
    public int getCount() {
        // Unlike the other adapters here, list must not be null: the constructor already calls
        // size() on it.
        return list.size();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.legacy_item_server_kind, parent, false);
            holder = new ViewHolder();
            holder.tv = convertView.findViewById(R.id.tvServerKind);
            holder.cb = convertView.findViewById(R.id.cbServerKind);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText(list.get(position));
        // A position missing from the map shows unticked. The null test also avoids an unboxing
        // error.
        Boolean checked = isSelected.get(position);
        holder.cb.setChecked(checked != null && checked);
        return convertView;
    }

    public static class ViewHolder {
        public TextView tv;
        public CheckBox cb;
    }
}
