/*
 * Shows maintenance items with a name and four checkbox choices, plus a second kind of row: items
 * flagged as title show only an add button, and its clicks go out through OnItemAddClickListener.
 * Both kinds share one inflated layout that holds layoutNormal and layoutAdd, and getView picks
 * which half is visible for each item. Choices are written back into the MaintainItemBean objects
 * of the caller's list. The fourth checkbox excludes the first three, and each of the first three
 * clears the fourth. Taps on the add image do nothing until the owner registers a listener.
 */
package com.belvevia.formaintenance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean;

import java.util.List;

public class MaintenanceDetailsAdapter extends BaseAdapter {

    private Context mContext;
    private List<MaintainItemBean> mList;
    /**
     * Optional callback for the add button on title rows. It stays null until
     * setOnItemAddClickListener is called, and the click handler checks for null.
     */
    private OnItemAddClickListener mOnItemAddClickListener;

    public void setOnItemAddClickListener(OnItemAddClickListener mOnItemAddClickListener) {
        this.mOnItemAddClickListener = mOnItemAddClickListener;
    }

    /**
     * Holds the views of both halves of a row, so one holder type serves either kind of item as
     * rows are recycled between them.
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
        private RelativeLayout layoutNormal;
        private RelativeLayout layoutAdd;
        private ImageView imageAdd;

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

            layoutNormal = (RelativeLayout) v.findViewById(R.id.layoutNormal);
            layoutAdd = (RelativeLayout) v.findViewById(R.id.layoutAdd);
            imageAdd = (ImageView) v.findViewById(R.id.imageAdd);

        }

    }

    /**
     * The list is kept by reference. Checkbox edits land in the caller's objects, and the caller's
     * own later changes show after notifyDataSetChanged.
     */
    public MaintenanceDetailsAdapter(Context context, List<MaintainItemBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // The shared layout is inflated only when no recycled row is passed in. The new holder is
        // stored on the row as its tag for later reuse.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.maintenance_select_item_layout, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final MaintainItemBean item = mList.get(position);

        // Both halves are made visible here and one is hidden just below. This resets a recycled
        // row that last showed the other kind of item.
        holder.layoutNormal.setVisibility(View.VISIBLE);
        holder.layoutAdd.setVisibility(View.VISIBLE);


        if (item.isTitle()) {
            holder.layoutNormal.setVisibility(View.GONE);
            holder.layoutAdd.setVisibility(View.VISIBLE);
            // Title rows get a fresh listener on each bind. The null check lets the adapter run
            // before any listener is registered. The callback carries no position, so it does not
            // say which title row was tapped.
            holder.imageAdd.setOnClickListener(v -> {
                if (mOnItemAddClickListener != null) {
                    mOnItemAddClickListener.onAddClick();
                }
            });

        } else {
            holder.layoutNormal.setVisibility(View.VISIBLE);
            holder.layoutAdd.setVisibility(View.GONE);
            holder.nameText.setText(item.getName());

            // Checked and selected state are set in both branches, because a recycled row still
            // shows the previous item's choices.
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


            // Listeners are rebound on each bind so they write into this item and not the one the
            // recycled row showed before. The CheckBox has already toggled when onClick runs, so
            // isChecked is the new state. Checking stores 1 and clears the fourth choice, both in
            // the item and on screen.
            holder.mCheckBox1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.mCheckBox1.isChecked()) {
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
                        // Stores 2 for the second choice, and the third box below stores 3. Each
                        // first clears the custom choice, and unchecking stores 0.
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
                        // The fourth choice stores 4 and zeroes the other three, so after this
                        // click the item holds no standard choice alongside the custom one. For
                        // example, small=2 followed by a tap on box four gives small=0 and
                        // category=4.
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
        }
        return view;
    }

    /**
     * Implemented by the owner of the list to react to the add button. It takes no arguments.
     */
    public interface OnItemAddClickListener {
        void onAddClick();
    }
}
