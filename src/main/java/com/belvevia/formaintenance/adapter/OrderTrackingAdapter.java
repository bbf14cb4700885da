/*
 * Shows order tracking records in a ListView in reverse, drawing the list from its last element to
 * its first. Each record's type picks an icon and a fixed caption, and the top row gets a
 * highlight text color and the "brig" variant of its icon. The second text line always carries the
 * record's time.
 */
package com.belvevia.formaintenance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.model.OrderInfoResp;

import java.util.List;

public class OrderTrackingAdapter extends BaseAdapter {
    private Context context;
    private List<OrderInfoResp.DataBean> list;

    public OrderTrackingAdapter(Context context, List<OrderInfoResp.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, so getView is not asked for any row.
        return list != null ? list.size() : 0;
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
        holder holder = new holder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_tracking_adapter, null);
            holder.text1 = convertView.findViewById(R.id.order_track_text1);
            holder.text2 = convertView.findViewById(R.id.order_track_text2);
            holder.image = convertView.findViewById(R.id.order_track_image);
            convertView.setTag(holder);
        } else {
            holder = (holder) convertView.getTag();
        }
        // Reverses the order: with 5 records, position 0 reads index 4 and position 4 reads index
        // 0.
        int j = list.size() - 1 - position;
        // Types "2" and "3" share one icon and caption, while "4", "5" and "6" each have their
        // own.
        if (list.get(j).getType().equals("2") || list.get(j).getType().equals("3")) {
            holder.image.setBackgroundResource(R.drawable.order_3);
            holder.text1.setText(context.getString(R.string.order_3));
        } else if (list.get(j).getType().equals("4")) {
            holder.image.setBackgroundResource(R.drawable.order_4);
            holder.text1.setText(context.getString(R.string.order_4));
        } else if (list.get(j).getType().equals("5")) {
            holder.image.setBackgroundResource(R.drawable.order_5);
            holder.text1.setText(context.getString(R.string.order_5));
        } else if (list.get(j).getType().equals("6")) {
            holder.image.setBackgroundResource(R.drawable.order_6);
            holder.text1.setText(context.getString(R.string.order_6));
        }
        // Position 0 shows the last list element; this block recolors its caption and replaces the
        // icon just set with the matching "brig" drawable.
        if (position == 0) {
            holder.text1.setTextColor(context.getResources().getColor(R.color.qd_color_ordertrack_text));

            if (list.get(j).getType().equals("2") || list.get(j).getType().equals("3")) {
                holder.image.setBackgroundResource(R.drawable.order_3brig);
            } else if (list.get(j).getType().equals("4")) {
                holder.image.setBackgroundResource(R.drawable.order_4brig);
            } else if (list.get(j).getType().equals("5")) {
                holder.image.setBackgroundResource(R.drawable.order_5brig);
            } else if (list.get(j).getType().equals("6")) {
                holder.image.setBackgroundResource(R.drawable.order_6brig);
            }

        }

        // Written for every row regardless of type.
        holder.text2.setText(list.get(j).getTime());

        return convertView;
    }

    private class holder {
        private TextView text1, text2;
        private ImageView image;
    }
}
