/*
 * Lists vehicle brands under letter headers, each with a checkbox, and passes checkbox taps to an
 * IbrandResoiurce callback along with the row view and position. A header letter shows only on the
 * first row of each section, found by matching the row's section character against the first row
 * that starts with that letter. A row is disabled when its brand is flagged by isU or its id
 * starts with the prefix set through setCurrentVn. Checked state comes from each brand's
 * isChecked, and selectedPosition highlights the label of one enabled row.
 */
package com.belvevia.formaintenance.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.interfaceclass.IbrandResoiurce;
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearBrand;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆品牌适配器
 */
public class MultiBrandKindAdapter extends BaseAdapter {

    private String mCurrentVn;

    public class ViewHolder {
        public TextView tv;
        public TextView tvLetter;
        public CheckBox cb;
        public LinearLayout mLinearLayout;

    }

    private IbrandResoiurce mIbrandResoiurce;
    private List<CascadeGetYearBrand> list = null;
    private LayoutInflater inflater = null;
    private Context context;
    /**
     * -1 means no row is selected, so no label is highlighted. Changing this value does not redraw
     * the list by itself.
     */
    private int selectedPosition = -1; //代表当前选择的Item


    /**
     * This constructor leaves the callback null, so checkbox taps do nothing; getView checks for
     * null.
     */
    public MultiBrandKindAdapter(ArrayList<CascadeGetYearBrand> list, Context context) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);

    }

    public MultiBrandKindAdapter(List<CascadeGetYearBrand> list, Context context, IbrandResoiurce mIbrandResoiurce) {
        this.context = context;
        this.list = list;
        this.mIbrandResoiurce = mIbrandResoiurce;
        inflater = LayoutInflater.from(context);

    }

    /**
     * Replaces the list by reference and redraws. selectedPosition and the current prefix are left
     * as they were.
     */
    public void updateListView(ArrayList<CascadeGetYearBrand> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<CascadeGetYearBrand> getList() {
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

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        final CascadeGetYearBrand vehicleBrand = list.get(position);
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.mulitselect_item_layout, null);
            holder.tv = (TextView) view.findViewById(R.id.item_tv);
            holder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            holder.cb = (CheckBox) view.findViewById(R.id.item_cb);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        //当前分类首字母
        int section = getSectionForPosition(position);
        // With sort letters A, A, B, rows 0 and 2 are the first index of their section and show
        // "A" and "B", while row 1 hides its header. If no row matches, -1 never equals a
        // position, so the header stays hidden.
        int positionForSection = getPositionForSection(section);
        if (position == positionForSection) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(vehicleBrand.getSortLetters());
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tv.setText(vehicleBrand.getName());
        // A row is enabled only if the brand is not flagged by isU and, when a prefix is set, its
        // id does not start with that prefix. For example, prefix "12" disables id "1203" but not
        // "2120". With a null prefix only flagged brands are disabled.
        boolean isEnabled = !vehicleBrand.isU() && (mCurrentVn == null || !vehicleBrand.getId().startsWith(mCurrentVn));
        holder.cb.setEnabled(isEnabled);
        holder.tv.setEnabled(isEnabled);
        holder.cb.setChecked(vehicleBrand.isChecked());
        // The label is highlighted only for the selected position, and only if that row is
        // enabled.
        holder.tv.setSelected(isEnabled && selectedPosition == position);
        final View finalConvertView = view;
        // Rebound on every bind so the position and row view refer to the current item, not the
        // one the recycled row showed before.
        holder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIbrandResoiurce != null) {
                    mIbrandResoiurce.CheckOnItemClick(finalConvertView, position);
                }
            }
        });

        return view;
    }

    //根据ListView的当前位置获取header的char
    public int getSectionForPosition(int position) {
        // Returns the character code of the first sort letter unchanged. Sort letters must be
        // non-empty, or charAt(0) throws StringIndexOutOfBoundsException.
        return list.get(position).getSortLetters().charAt(0);
    }

    //根据header的首字母获取其所在listView中的位置
    public int getPositionForSection(int section) {
        // Scans from the top for the first item whose uppercased initial equals the section code.
        // It runs once per bound row, so its cost grows with the length of the list.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public String getCurrentVn() {
        return mCurrentVn;
    }

    /**
     * getView uses this prefix to disable rows, and it takes effect at the next redraw.
     */
    public void setCurrentVn(String currentVn) {
        mCurrentVn = currentVn;
    }

}
