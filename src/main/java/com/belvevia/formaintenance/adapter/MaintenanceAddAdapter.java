/*
 * Shows a list of maintenance items, each with a name and four checkbox choices, and writes the
 * user's choices straight back into the MaintainItemBean objects of the list given at
 * construction. getView reuses rows through a ViewHolder stored in the view tag. It first paints
 * checkbox and label state from the item, then attaches listeners that update both the item and
 * the row. The fourth choice excludes the first three: checking it clears them, and checking any
 * of the first three clears it. The caller owns the list and sees every change in the same
 * objects.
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
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean;

import java.util.List;

public class MaintenanceAddAdapter extends BaseAdapter {

    private Context mContext;
    private List<MaintainItemBean> mList;

    /**
     * Caches the name label, the four choice labels and the four checkboxes of one row, so
     * findViewById runs only when a row is first inflated. Each label mirrors its checkbox's
     * checked state through setSelected.
     */
    public class ViewHolder {
        private TextView nameText;
        private TextView textA;
        private TextView textB;
        private TextView textC;
        private TextView textD;
        private CheckBox mCheckBox1;
        private CheckBox mCheckBox2;
        private CheckBox mCheckBox3;
        private CheckBox mCheckBox4;

        public ViewHolder(View v) {

            nameText = (TextView) v.findViewById(R.id.textName);

            textA = (TextView) v.findViewById(R.id.textA);
            textB = (TextView) v.findViewById(R.id.textB);
            textC = (TextView) v.findViewById(R.id.textC);
            textD = (TextView) v.findViewById(R.id.textD);

            mCheckBox1 = (CheckBox) v.findViewById(R.id.item1_cb);
            mCheckBox2 = (CheckBox) v.findViewById(R.id.item2_cb);
            mCheckBox3 = (CheckBox) v.findViewById(R.id.item3_cb);
            mCheckBox4 = (CheckBox) v.findViewById(R.id.item4_cb);

        }

    }

    public MaintenanceAddAdapter(Context context, List<MaintainItemBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // The size comes from the live list, so changes to it appear once the owner calls
        // notifyDataSetChanged.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A null view means there is no recycled row, so the layout is inflated and a new holder
        // is attached with setTag. Otherwise the holder stored on the recycled row is reused.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.maintenance_select_item_layout, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final MaintainItemBean item = mList.get(position);

        holder.nameText.setText(item.getName());

        // Each branch sets the checked and the unchecked state explicitly, because a recycled row
        // still shows the previous item's state.
        if (item.isApplyToFirst()) {
            holder.mCheckBox1.setChecked(true);
            holder.textA.setSelected(true);

        } else {
            holder.mCheckBox1.setChecked(false);
            holder.textA.setSelected(false);
        }
        if (item.isApplyToSmall()) {
            holder.mCheckBox2.setChecked(true);
            holder.textB.setSelected(true);
        } else {
            holder.mCheckBox2.setChecked(false);
            holder.textB.setSelected(false);
        }
        if (item.isApplyToBig()) {
            holder.mCheckBox3.setChecked(true);
            holder.textC.setSelected(true);
        } else {
            holder.mCheckBox3.setChecked(false);
            holder.textC.setSelected(false);
        }

        if (item.isApplyToCustom()) {
            holder.mCheckBox4.setChecked(true);
            holder.textD.setSelected(true);
        } else {
            holder.mCheckBox4.setChecked(false);
            holder.textD.setSelected(false);
        }


        // Listeners are reassigned on every bind so they capture this position's item and holder.
        // Without this, a recycled row would write into the item it showed before. A CheckBox
        // toggles before its OnClickListener runs, so isChecked returns the new state.
        holder.mCheckBox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.mCheckBox1.isChecked()) {
                    // Checking the first box stores 1 and clears the custom choice both on screen
                    // and in the item (category 0), which keeps the first three choices and the
                    // fourth exclusive.
                    item.setMaintainFirst(1);
                    holder.mCheckBox4.setChecked(false);
                    holder.textD.setSelected(false);
                    item.setUserDefinedCategory(0);
                    holder.textA.setSelected(true);
                } else {
                    item.setMaintainFirst(0);
                    holder.textA.setSelected(false);
                }

            }
        });
        holder.mCheckBox2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (holder.mCheckBox2.isChecked()) {
                    holder.mCheckBox4.setChecked(false);
                    holder.textD.setSelected(false);
                    item.setUserDefinedCategory(0);
                    // The second and third boxes follow the same pattern but store 2 and 3.
                    // Unchecking either stores 0.
                    item.setMaintainSmall(2);
                    holder.textB.setSelected(true);
                } else {
                    item.setMaintainSmall(0);
                    holder.textB.setSelected(false);
                }


            }
        });
        holder.mCheckBox3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.mCheckBox3.isChecked()) {
                    holder.mCheckBox4.setChecked(false);
                    holder.textD.setSelected(false);
                    item.setUserDefinedCategory(0);
                    item.setMaintainBig(3);
                    holder.textC.setSelected(true);
                } else {
                    item.setMaintainBig(0);
                    holder.textC.setSelected(false);
                }


            }
        });
        holder.mCheckBox4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.mCheckBox4.isChecked()) {
                    // Checking the fourth box stores 4 as the user-defined category and resets the
                    // other three to 0 and unchecked. For example, an item with first=1 and big=3
                    // becomes first=0, small=0, big=0, category=4. Unchecking the fourth box only
                    // resets the category, which leaves all four choices unset.
                    item.setUserDefinedCategory(4);
                    holder.mCheckBox1.setChecked(false);
                    holder.mCheckBox2.setChecked(false);
                    holder.mCheckBox3.setChecked(false);

                    holder.textA.setSelected(false);
                    holder.textC.setSelected(false);
                    holder.textB.setSelected(false);

                    item.setMaintainFirst(0);
                    item.setMaintainSmall(0);
                    item.setMaintainBig(0);
                    holder.textD.setSelected(true);
                } else {
                    item.setUserDefinedCategory(0);
                    holder.textD.setSelected(false);
                }

            }
        });
        return view;
    }


}
