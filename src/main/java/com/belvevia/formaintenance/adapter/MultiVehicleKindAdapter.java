/*
 * Lists the vehicle series of one brand, each with a checkbox, and reports checkbox taps to an
 * IMultiSelect with the brand id, the row view, the position and the whole list. updateListView
 * swaps in a new brand's series, records that brand's id and the selected position, then redraws.
 * A row is disabled when its series is flagged by isU or its id starts with the prefix set by
 * setCurrentVn. Checked state comes from each series' isChecked.
 */
package com.belvevia.formaintenance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.interfaceclass.IMultiSelect;
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearSeries;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 车型适配器
 */
public class MultiVehicleKindAdapter extends BaseAdapter {
    private String mCurrentVn;

    public class ViewHolder {
        public TextView tv;
        public CheckBox cb;
        public LinearLayout mLinearLayout;

    }
    private IMultiSelect mIMultiSelect;
    private ArrayList<CascadeGetYearSeries> list = null;
    private LayoutInflater inflater = null;
    private Context context;
    private int selectedPosition = -1; //代表当前选择的Item
    /**
     * Static, so every instance of the adapter shares one map. It is only read and written through
     * the static accessors below.
     */
    private static HashMap<Integer, Boolean> isSelected;
    private String brandId;

    /**
     * select must be non-null, because checkbox taps call it without a null check.
     */
    public MultiVehicleKindAdapter(ArrayList<CascadeGetYearSeries> list, Context context, IMultiSelect select) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.mIMultiSelect = select;
    }

    /**
     * Along with the data, this stores the brand id handed to the tap callback and the position
     * whose label is highlighted. For example, updateListView(series, "B7", 0) highlights the
     * first series. Until the first call, brandId is null.
     */
    public void updateListView(ArrayList<CascadeGetYearSeries> series, String id, int i) {
        this.list = series;
        this.brandId = id;
        selectedPosition = i;
        notifyDataSetChanged();
    }

    public ArrayList<CascadeGetYearSeries> getList() {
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

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        final CascadeGetYearSeries content = list.get(position);
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.vehicle_item_layout, null);
            holder.tv = (TextView) view.findViewById(R.id.item_tv);
            holder.cb = (CheckBox) view.findViewById(R.id.item_cb);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv.setText(content.getName());
        // Same enabling rule as for brands. For example, prefix "30" disables id "3011", and a
        // null prefix disables only isU items.
        boolean isEnabled = !content.isU() && (mCurrentVn == null || !content.getId().startsWith(mCurrentVn));
        holder.cb.setEnabled(isEnabled);
        holder.tv.setEnabled(isEnabled);
        holder.cb.setChecked(content.isChecked());
        // The label is highlighted only for selectedPosition, and only if that row is enabled.
        holder.tv.setSelected(isEnabled && selectedPosition == position);
        final View finalConvertView = view;
        // Rebound on every bind so the callback gets this row's position. It also passes list,
        // meaning whatever data the adapter holds at the moment of the tap.
        holder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIMultiSelect.VehicleCheckOnItemClick(brandId, finalConvertView, position, list);
            }
        });
        return view;
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        MultiVehicleKindAdapter.isSelected = isSelected;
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

    public void setCurrentVn(String currentVn) {
        mCurrentVn = currentVn;
    }
}
