/*
 * Shows a brand list grouped by letter, with a checkbox on each row. A row shows its letter header
 * only when it is the first row with that sort letter. Check state lives in a static map from
 * position to Boolean that every instance shares. Each constructor replaces that map and seeds
 * false for every current position. getView reads the map by position, and getSectionForPosition
 * and getPositionForSection decide where headers appear.
 */
package com.belvevia.formaintenance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.model.BrandKindSortModel;

import java.util.ArrayList;
import java.util.HashMap;

public class BrandKindAdapter extends BaseAdapter {
    private ArrayList<BrandKindSortModel> list;
    private LayoutInflater inflater = null;
    private Context context;
    /**
     * Because this map is static, a new adapter throws away selections made through an earlier
     * one.
     */
    private static HashMap<Integer, Boolean> isSelected;

    public BrandKindAdapter(ArrayList<BrandKindSortModel> list, Context context) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        isSelected = new HashMap<Integer, Boolean>();
        initDate();
    }

    /**
     * Seeds one false for each index from 0 to size-1; an empty list leaves the map empty.
     */
    private void initDate() {
        for (int i = 0; i < list.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    /**
     * Swaps in the new list without reseeding the map, so positions past the old size have no
     * entry and render unchecked.
     */
    public void updateListView(ArrayList<BrandKindSortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public ArrayList<BrandKindSortModel> getList() {
        return list;
    }

    @Override
    public int getCount() {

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

    // 重写getView方法来实现自已的逻辑

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BrandKindSortModel mContent = list.get(position);

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.brand_kind_item_layout,
                    null);
            holder.tv = (TextView) convertView.findViewById(R.id.item_tv);
            holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            holder.cb = (CheckBox) convertView.findViewById(R.id.item_cb);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // 根据position获取相应的首字母作为标题方法

        int section = getSectionForPosition(position);

        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现

        if (position == getPositionForSection(section)) {
            // Example: sort letters A, A, B give headers on rows 0 and 2 only, since
            // getPositionForSection returns the first matching index.
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(mContent.getSortLetters());
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }

        holder.tv.setText(mContent.getName());

        if (list.size() > 0) {
            // A missing or null entry counts as unchecked through Boolean.TRUE.equals.
            holder.cb.setChecked(Boolean.TRUE.equals(getIsSelected().get(position)));
        }
        return convertView;
    }
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        BrandKindAdapter.isSelected = isSelected;
    }

    public class ViewHolder {
        public TextView tv;
        public TextView tvLetter;
        public CheckBox cb;
    }

    public int getSectionForPosition(int position) {
        // Returns the char code of the first sort letter as it is, e.g. 'B' gives 66. An empty
        // sort string throws.
        return list.get(position).getSortLetters().charAt(0);
    }


    /**
     * Scans the list in order, comparing each upper-cased first letter with section. It returns
     * the first match, or -1 when nothing matches, so callers must check before scrolling.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }
}
