/*
 * Lists repair orders for the pricing-record fragment. Each row shows the order number, time,
 * price, distance, vehicle, description and phone. allow_contact decides whether the call button
 * is enabled and the phone is shown. repair_mode decides the service label, the icon, whether the
 * address is visible and whether navigation is enabled. A row tap opens the fault description. The
 * three buttons open a navigation popup from the order's GPS string, place a phone call, or start
 * JoinPricingMaintenanceActivity through the fragment, so the result comes back to that fragment.
 */
package com.belvevia.formaintenance.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.belvevia.formaintenance.activity.JoinPricingMaintenanceActivity;
import com.belvevia.formaintenance.constant.StaticArgement;
import com.belvevia.formaintenance.fragment.ForRecord.PricingRecordFragment;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.FaultData;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder;
import com.belvevia.formaintenance.view.SelectNavPopupWindow2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ForPricingAdapter extends BaseAdapter {
    private List<RepairOrder> list;
    private Context context;
    private Fragment fragment;
    private Activity activity;
    /**
     * Overwritten on every getView with that row's is_cly value, so it holds the value of
     * whichever row was bound last.
     */
    private String Mis_cly;

    public ForPricingAdapter(List<RepairOrder> list, Context context, PricingRecordFragment fragment, Activity activity) {
        this.list = list;
        this.context = context;
        this.fragment = fragment;
        this.activity = activity;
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
        ViewHolder holder = new ViewHolder();
        List<String> StrList = new ArrayList<>();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pricing_record, null);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.Plinear_one);
            holder.p_num_date = (TextView) convertView.findViewById(R.id.pric_num_date);
            holder.p_num_value = (TextView) convertView.findViewById(R.id.pric_num_value);
            holder.textview = (TextView) convertView.findViewById(R.id.Ptextview);
            holder.textview0 = (TextView) convertView.findViewById(R.id.Ptextview0);
            holder.textview1 = (TextView) convertView.findViewById(R.id.Ptextview1);
            holder.textview2_1 = (TextView) convertView.findViewById(R.id.Ptextview2_1);
            holder.textview2 = (TextView) convertView.findViewById(R.id.Ptextview2);
            holder.imageview2 = (ImageView) convertView.findViewById(R.id.Pimageview2);
            holder.textview3_1 = (TextView) convertView.findViewById(R.id.Ptextview3_1);
            holder.textview3_2 = (TextView) convertView.findViewById(R.id.Ptextview3_2);
            holder.circle_text = (TextView) convertView.findViewById(R.id.Pcircle_text);
            holder.address = (RelativeLayout) convertView.findViewById(R.id.Paddress);
            holder.button1 = (LinearLayout) convertView.findViewById(R.id.Pbutton1);
            holder.button2 = (LinearLayout) convertView.findViewById(R.id.Pbutton2);
            holder.button3 = (LinearLayout) convertView.findViewById(R.id.Pbutton3);
            holder.btntext1 = (TextView) convertView.findViewById(R.id.Pbtntext1);
            holder.btntext2 = (TextView) convertView.findViewById(R.id.Pbtntext2);
            holder.btntext3 = (TextView) convertView.findViewById(R.id.Pbtntext3);
            holder.view1 = convertView.findViewById(R.id.view1);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // The row-tap listener uses this captured order, while the three button listeners read
        // list.get(position) at click time.
        final RepairOrder data = list.get(position);
        // StrList gets the group count and the total code count of this order's faults, and it is
        // rebuilt on each call.
        StrList.addAll(TotalFaults(data.getFaults()));
        Mis_cly = data.is_cly();
        holder.p_num_value.setText(data.getOrder_num());
        holder.p_num_date.setText(data.getTime());
        // With an empty price, the price text is cleared.
        if (!TextUtils.isEmpty(data.getPrice()))
            holder.textview0.setText("¥" + data.getPrice());
        else
            holder.textview0.setText("");

        // The distance is shown as given with "km" appended; no rounding is done.
        holder.textview3_2.setText(data.getDistance() + "km");
        holder.textview.setText(data.getVehicle_info());
        holder.textview1.setText(data.getDescription());
        holder.textview2_1.setText(context.getString(R.string.for_phone)+data.getTel());
        // 0 disables the call button and hides the phone text and divider, and 1 shows and enables
        // them. Any other value leaves the recycled row's previous state.
        int allowcontect = data.getAllow_contact();
        if (allowcontect == 0){
            holder.button2.setEnabled(false);
            holder.btntext2.setEnabled(false);
            holder.textview2_1.setVisibility(View.INVISIBLE);
            holder.view1.setVisibility(View.INVISIBLE);
        }else if(allowcontect == 1){
            holder.button2.setEnabled(true);
            holder.btntext2.setEnabled(true);
            holder.textview2_1.setVisibility(View.VISIBLE);
            holder.view1.setVisibility(View.VISIBLE);
        }
        // Mode 1 shows the address and enables navigation, and mode 0 hides the address and
        // disables navigation. Any other value keeps the recycled row's previous label, icon and
        // button state.
        int addess = data.getRepair_mode(); // 1：上门维修    0：到店
        if (addess == 1) {
            holder.textview2.setText(context.getString(R.string.for_home_maintain));
            holder.imageview2.setBackgroundResource(R.drawable.drop_in_server);
            holder.textview3_1.setText(data.getAddress());
            holder.address.setVisibility(View.VISIBLE);
            holder.button1.setEnabled(true);
            holder.btntext1.setEnabled(true);
        } else if (addess == 0) {
            holder.textview2.setText(context.getString(R.string.for_nohome_maintain));
            holder.imageview2.setBackgroundResource(R.drawable.shop);
            holder.address.setVisibility(View.GONE);
            holder.button1.setEnabled(false);
            holder.btntext1.setEnabled(false);
        }
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the order's description, images, fault groups and normal systems to
                // FaultDescribeActivity.gotoFaultDescribe.
                FaultDescribeActivity.gotoFaultDescribe(context, data.getDescription(), data.getImage(), data.getFaults(), data.getNormal_system());
            }
        });

        holder.button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The GPS string must have at least two comma-separated parts, which go to the
                // popup in that order. A value with no comma throws
                // ArrayIndexOutOfBoundsException.
                String[] str = list.get(position).getGps().split(",");
                SelectNavPopupWindow2 navPopup = new SelectNavPopupWindow2(activity, context, str[0], str[1]);
                // The popup is anchored to the activity's decor view, at the bottom and centred
                // horizontally.
                navPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        holder.button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials straight away and, on Android, needs the CALL_PHONE
                // permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + list.get(position).getTel()));
                // NEW_TASK lets the call start from a Context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        holder.button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, JoinPricingMaintenanceActivity.class);
                Bundle bundle = new Bundle();
                // RepairOrder must implement Serializable or this cast throws; the order is stored
                // under the key "databean".
                bundle.putSerializable("databean", (Serializable) list.get(position));
                intent.putExtras(bundle);
                // The request code must match what the fragment checks in onActivityResult.
                fragment.startActivityForResult(intent, StaticArgement.REQUEST_CODE_FOR_JOIN_PRIC_RETURN);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView p_num_value, p_num_date, textview, textview1, textview2, textview2_1, textview3_1, textview3_2, circle_text, textview0, btntext1, btntext2, btntext3;
        private ImageView imageview2;
        private LinearLayout linearLayout, button1, button2, button3;
        private RelativeLayout address;
        private View view1;
    }

    /**
     * Returns two strings: the number of fault groups and the total number of codes across them.
     * Example: groups with 2 and 3 codes give ["2", "5"], and an empty list gives ["0", "0"].
     */
    private List<String> TotalFaults(List<FaultData> list) {
        List<String> StrList = new ArrayList<>();
        StrList.add(String.valueOf(list.size()));
        int FaultCodeSize = 0;
        for (int i = 0; i < list.size(); i++) {
            FaultCodeSize = FaultCodeSize + list.get(i).getData().size();
        }
        StrList.add(String.valueOf(FaultCodeSize));
        return StrList;
    }
}
