/*
 * Feeds a ListView of CascadeGetYearVehicle rows, each with a name label and a checkbox, and hands
 * checkbox taps to an IMultiSelect callback. A row is disabled when its item reports isU() or its
 * id starts with the prefix set through setCurrentVn. The checkbox state is read from
 * item.isChecked() on every bind, so the callback must change the items and then refresh the list,
 * for example through updateListView, for a tap to show.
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
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearVehicle;

import java.util.ArrayList;

public class MultiYearKindAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private ArrayList<CascadeGetYearVehicle> list;
	private Context context;
	/**
	 * -1 means no label is highlighted, because getView compares it with non-negative positions.
	 */
	private int selectedPosition = -1;
	private String mCurrentVn;
	private IMultiSelect mIMultiSelect;
	/**
	 * Set only by updateListView and passed unchanged to every checkbox callback; both stay null
	 * until updateListView is first called.
	 */
	private String brandId,vehicleId;
	
	public MultiYearKindAdapter(ArrayList<CascadeGetYearVehicle> list, Context context,IMultiSelect mIMultiSelect) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.mIMultiSelect = mIMultiSelect;
	}

	
	/**
	 * Replaces the list reference rather than copying into it, so later callbacks and getList see
	 * the new list.
	 */
	public void updateListView(ArrayList<CascadeGetYearVehicle> list,String brandId,String vehicleId){
        this.list=list;
		this.brandId = brandId;
		this.vehicleId = vehicleId;
        notifyDataSetChanged();
    }
    
    public ArrayList<CascadeGetYearVehicle> getList() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
    	final CascadeGetYearVehicle item = list.get(position);
		ViewHolder viewHolder = null;
        if (convertView == null) {
        	viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.year_item_layout, null);
        	viewHolder.tv = (TextView) convertView.findViewById(R.id.item_tv);
        	viewHolder.cb = (CheckBox) convertView.findViewById(R.id.item_cb);
        	convertView.setTag(viewHolder);
        } else {
        	viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv.setText(item.getName());
		boolean isUChecked =item.isU();
		// With a null prefix only isU() can disable a row; with prefix "AB", an id "AB12" is
		// disabled while "A1" stays enabled.
		boolean isVnChecked= mCurrentVn!=null && item.getId().startsWith(mCurrentVn);
		boolean state=!isUChecked&&!isVnChecked;
        viewHolder.cb.setEnabled(state);
        viewHolder.tv.setEnabled(state);
        viewHolder.cb.setChecked(item.isChecked());
        // A disabled row never shows the highlight, even when its position matches
        // selectedPosition.
        viewHolder.tv.setSelected(state && selectedPosition == position);
        final View finalConvertView = convertView;
        // The listener is set again on each bind so a recycled row reports its current position,
        // not the one it was created for.
        viewHolder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the whole list and the row view so the callback can change item state and
                // restyle the row.
                mIMultiSelect.YearCheckOnItemClick(brandId, vehicleId,finalConvertView, position, list);
            }
        });
        return convertView;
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

	public void setCurrentVn(String vn) {
		this.mCurrentVn = vn;
	}

	public class ViewHolder {
		public LinearLayout mLinearLayout;
	    public TextView tv;
	    public CheckBox cb;
    }
}
