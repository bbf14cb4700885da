/*
 * Binds a list of repair orders to list-view rows and wires each row's actions. getView inflates
 * or reuses a row, caches its child views in a ViewHolder stored as the view's tag, then fills
 * them from the RepairOrder at that position. TotalFaults supplies the two counts shown in the
 * fault summary line. Click listeners are set again on every bind. They open the fault details,
 * show a navigation picker for the order's GPS point, place a phone call, or start the bidding
 * screen through the owning fragment.
 */
package com.belvevia.formaintenance.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.activity.FaultDescribeActivity;
import com.belvevia.formaintenance.activity.JoinForMaintenanceActivity;
import com.belvevia.formaintenance.fragment.ForRecord.ForRecordFragment;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.FaultData;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder;
import com.belvevia.formaintenance.view.SelectNavPopupWindow2;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the list reference passed by the caller, so changes to that list show up on the next
 * getView after the list view is refreshed.
 */
public class ForRecodrAdapter extends BaseAdapter {

    private Context context;
    private List<RepairOrder> list;
    /**
     * Replaced with a fresh popup on every navigation click; only the most recent one is kept.
     */
    private SelectNavPopupWindow2 menuWindow;//弹出选择地图
    private ForRecordFragment fragment;
    private Activity mActivity;
    /**
     * Overwritten in each getView with the bound row's is_cly value, so it holds the value of
     * whichever row was bound last, not of a particular row.
     */
    private String Mis_cly;

    public ForRecodrAdapter(List<RepairOrder> list, Context context, ForRecordFragment fragment, Activity mActivity) {
        this.list = list;
        this.context = context;
        this.fragment = fragment;
        this.mActivity = mActivity;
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
        // The position doubles as the id, so ids follow list order rather than the order itself.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder built here is replaced on both branches below: a fresh row gets its own new
        // holder and a recycled row gets the one from its tag.
        ViewHolder viewHolder = new ViewHolder();
        List<String> counts = new ArrayList<>();
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once; recycled rows get those lookups back from the tag set below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_for_record, null);

            viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.Flinear_one);
            viewHolder.p_num_date = (TextView) convertView.findViewById(R.id.for_num_date);
            viewHolder.p_num_value = (TextView) convertView.findViewById(R.id.for_num_value);
            viewHolder.textview0 = (TextView) convertView.findViewById(R.id.Ftextview);
            viewHolder.textview1 = (TextView) convertView.findViewById(R.id.Ftextview1);
            viewHolder.textview2_1 = (TextView) convertView.findViewById(R.id.Ftextview2_1);
            viewHolder.textview2 = (TextView) convertView.findViewById(R.id.Ftextview2);
            viewHolder.imageview2 = (ImageView) convertView.findViewById(R.id.Fimageview2);
            viewHolder.textview3_1 = (TextView) convertView.findViewById(R.id.Ftextview3_1);
            viewHolder.textview3_2 = (TextView) convertView.findViewById(R.id.Ftextview3_2);
            viewHolder.circle_text = (TextView) convertView.findViewById(R.id.Fcircle_text);
            viewHolder.address = (RelativeLayout) convertView.findViewById(R.id.Faddress);
            viewHolder.button1 = (LinearLayout) convertView.findViewById(R.id.Fbutton1);
            viewHolder.button2 = (LinearLayout) convertView.findViewById(R.id.Fbutton2);
            viewHolder.button3 = (LinearLayout) convertView.findViewById(R.id.Fbutton3);
            viewHolder.btntext1 = (TextView) convertView.findViewById(R.id.Fbtntext1);
            viewHolder.btntext2 = (TextView) convertView.findViewById(R.id.Fbtntext2);
            viewHolder.btntext3 = (TextView) convertView.findViewById(R.id.Fbtntext3);
            viewHolder.view1 = convertView.findViewById(R.id.view1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        final RepairOrder data = list.get(position);
        // counts becomes two strings: the number of fault groups and the total number of entries
        // across those groups.
        counts.addAll(TotalFaults(data.getFaults()));
        Mis_cly  = data.is_cly();
        viewHolder.p_num_value.setText(data.getOrder_num());
        viewHolder.p_num_date.setText(data.getTime());
        // The distance value is joined to a km suffix with no number formatting.
        viewHolder.textview3_2.setText(data.getDistance() + "km");
        viewHolder.textview0.setText(data.getVehicle_info());

        // With faults present, the line shows the group count, a fixed phrase, the total entry
        // count and another phrase; two groups with 3 and 1 entries give 2 and 4 around the two
        // string resources. Without faults the free-text description is shown instead, with
        // literal backslash-n sequences turned into real line breaks.
        if (list.get(position).getFaults().size() > 0) {
            viewHolder.textview1.setText(counts.get(0) + context.getString(R.string.for_fault_line1) + counts.get(1) + context.getString(R.string.for_fault_line2));
        } else {
            String description = data.getDescription().replace("\\n", "\n");
            viewHolder.textview1.setText(description);
        }
        viewHolder.textview2_1.setText(context.getString(R.string.for_phone) + data.getTel());

        // 0 hides the phone number and its separator and disables the call button; 1 restores
        // them. Both states are set explicitly because rows are recycled; other values change
        // nothing here.
        int allow_contact = data.getAllow_contact();
        if (allow_contact == 0) {
            viewHolder.button2.setEnabled(false);
            viewHolder.btntext2.setEnabled(false);
            viewHolder.textview2_1.setVisibility(View.INVISIBLE);
            viewHolder.view1.setVisibility(View.INVISIBLE);
        } else if (allow_contact == 1) {
            viewHolder.button2.setEnabled(true);
            viewHolder.btntext2.setEnabled(true);
            viewHolder.textview2_1.setVisibility(View.VISIBLE);
            viewHolder.view1.setVisibility(View.VISIBLE);
        }

        // 1 means on-site service: the address block shows and the navigation button is enabled. 0
        // means in-shop service, which hides the address and disables navigation.
        int repair_mode = data.getRepair_mode();
        if (repair_mode == 1) {
            viewHolder.textview2.setText(context.getString(R.string.for_home_maintain));
            viewHolder.imageview2.setBackgroundResource(R.drawable.drop_in_server);
            viewHolder.textview3_1.setText(data.getAddress());
            viewHolder.address.setVisibility(View.VISIBLE);
            viewHolder.button1.setEnabled(true);
            viewHolder.btntext1.setEnabled(true);
        } else if (repair_mode == 0) {
            viewHolder.textview2.setText(context.getString(R.string.for_nohome_maintain));
            viewHolder.imageview2.setBackgroundResource(R.drawable.shop);
            viewHolder.address.setVisibility(View.GONE);
            viewHolder.button1.setEnabled(false);
            viewHolder.btntext1.setEnabled(false);
        }

        // Tapping the order body opens the fault details with the same newline-converted
        // description, plus the images, faults and normal-system value.
        viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String description = data.getDescription().replace("\\n", "\n");
                FaultDescribeActivity.gotoFaultDescribe(context, description, data.getImage(), data.getFaults(), data.getNormal_system());
            }
        });

        viewHolder.button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // built per click so the navigation targets this row's location
                String gps = list.get(position).getGps();
                // The GPS string is split on commas and its first two parts go to the popup in
                // that order; for "a,b" the popup gets a, then b.
                String[] arrays = gps.split(",");
                menuWindow = new SelectNavPopupWindow2(mActivity, context, arrays[0], arrays[1]);
                menuWindow.showAtLocation(mActivity.getWindow().getDecorView(),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        viewHolder.button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials the number directly instead of opening the dialer, and the
                // number is re-read from the list at click time. NEW_TASK is set because the call
                // is started from a plain Context, which need not be an Activity.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + list.get(position).getTel()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        viewHolder.button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bidding screen is started through the fragment, not the context. The whole
                // order goes as a Serializable under the key faluts, and its id as a string under
                // id.
                Intent itx = new Intent();
                itx.setClass(context, JoinForMaintenanceActivity.class);
                itx.setAction("com.jallalor.maintain.bidding");
                Bundle bundle = new Bundle();
                bundle.putSerializable("faluts", data);
                itx.putExtra("id", data.getId() + "");
                itx.putExtras(bundle);
                fragment.startActivity(itx);
            }
        });
        return convertView;
    }

    /**
     * Caches one row's child views so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        private TextView p_num_date, p_num_value;
        private TextView textview0, textview1, textview2_1, textview3_1, textview3_2, textview2, circle_text;
        private TextView btntext1, btntext2, btntext3;
        private RelativeLayout address;
        private LinearLayout button1, button2, button3, linearLayout;
        private ImageView imageview2;
        private View view1;
    }

    /**
     * Returns a two-element list: the number of fault groups and the sum of their entry counts,
     * both as decimal strings. An empty list gives "0" and "0".
     */
    private List<String> TotalFaults(List<FaultData> list) {

        List<String> counts = new ArrayList<>();
        counts.add(String.valueOf(list.size()));
        int total = 0;
        for (int i = 0; i < list.size(); i++) {
            total += list.get(i).getData().size();
        }
        counts.add(String.valueOf(total));
        return counts;

    }


}
