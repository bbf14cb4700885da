/*
 * Fills a ListView of maintenance summary rows, one per ItemGengeralSituation. getView picks a
 * title prefix from the maintain category type and appends the category's mileage and interval.
 * PutDataActivity then writes the item count and three price groups: hours, material and total,
 * each as original price, discount and amount received. ViewHolder looks up the eleven TextViews
 * once per inflated row and is reused through the view tag.
 */
package com.belvevia.formaintenance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.repository.bean.ItemGengeralSituation;

import java.util.List;

/*
* 汇总页面适配
* */
public class SummaryAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Must be non-null, since getCount reads its size directly.
     */
    private List<ItemGengeralSituation> mList;


    public SummaryAdapter(Context mContext, List<ItemGengeralSituation> mList) {
        this.mContext = mContext;
        this.mList = mList;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh view is inflated and given a holder; a recycled view already carries one in
        // its tag.
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.summary_item_layout,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        ItemGengeralSituation enGengeralSituation = mList.get(position);
        // Type 2 with mileage 5000 and interval 6 gives "小保养5000KM或6个月进行"; types 1, 3 and 4 differ
        // only in the prefix. For a type outside 1 to 4 neither the title nor the price fields are
        // written.
        if (enGengeralSituation.getMaintainCategoryType() == 1){
            //首次保养
            holder.textTitle.setText("首次保养"+enGengeralSituation.getCategoryData().getMileage()+"KM或"+enGengeralSituation.getCategoryData().getIntervals()+"个月进行");
            PutDataActivity(holder,enGengeralSituation);
        }else if (enGengeralSituation.getMaintainCategoryType() == 2){
            //小保养
            holder.textTitle.setText("小保养"+enGengeralSituation.getCategoryData().getMileage()+"KM或"+enGengeralSituation.getCategoryData().getIntervals()+"个月进行");
            PutDataActivity(holder,enGengeralSituation);
        }else if (enGengeralSituation.getMaintainCategoryType() == 3){
            //大保养
            holder.textTitle.setText("大保养"+enGengeralSituation.getCategoryData().getMileage()+"KM或"+enGengeralSituation.getCategoryData().getIntervals()+"个月进行");
            PutDataActivity(holder,enGengeralSituation);
        }else if (enGengeralSituation.getMaintainCategoryType() == 4){
            //自定义保养
            holder.textTitle.setText("自定义保养"+enGengeralSituation.getCategoryData().getMileage()+"KM或"+enGengeralSituation.getCategoryData().getIntervals()+"个月进行");
            PutDataActivity(holder,enGengeralSituation);
        }
        return convertView;
    }

    /**
     * Each group reads getHour(), getMaterial() or getTotal() and prints original, discount and
     * received values after a "￥" prefix, so a discount of 20 shows "优惠￥20".
     */
    private void PutDataActivity(ViewHolder holder, ItemGengeralSituation enGengeralSituation) {
        holder.textCount.setText("共计"+enGengeralSituation.getItemCount()+"个项目");
        holder.timeA.setText("原价￥"+enGengeralSituation.getHour().getOriginalPrice());
        holder.timeB.setText("优惠￥"+enGengeralSituation.getHour().getDiscounts());
        holder.timeC.setText("实收￥"+enGengeralSituation.getHour().getPrice());
        holder.materialA.setText("原价￥"+enGengeralSituation.getMaterial().getOriginalPrice());
        holder.materialB.setText("优惠￥"+enGengeralSituation.getMaterial().getDiscounts());
        holder.materialC.setText("实收￥"+enGengeralSituation.getMaterial().getPrice());
        holder.sumA.setText("原价￥"+enGengeralSituation.getTotal().getOriginalPrice());
        holder.sumB.setText("优惠￥"+enGengeralSituation.getTotal().getDiscounts());
        holder.sumC.setText("实收￥"+enGengeralSituation.getTotal().getPrice());
    }

    public class ViewHolder{
        TextView textTitle,
                textCount,
                timeA,
                timeB,
                timeC,
                materialA,
                materialB,
                materialC,
                sumA,
                sumB,
                sumC;
        /**
         * Resolves all eleven text fields by id once, so later binds reuse them without searching
         * the row again.
         */
        public ViewHolder(View v){
            textTitle=(TextView)v.findViewById(R.id.textTitle);
            textCount=(TextView)v.findViewById(R.id.textCount);
            timeA=(TextView)v.findViewById(R.id.timeA);
            timeB=(TextView)v.findViewById(R.id.timeB);
            timeC=(TextView)v.findViewById(R.id.timeC);
            materialA=(TextView)v.findViewById(R.id.materialA);
            materialB=(TextView)v.findViewById(R.id.materialB);
            materialC=(TextView)v.findViewById(R.id.materialC);
            sumA=(TextView)v.findViewById(R.id.sumA);
            sumB=(TextView)v.findViewById(R.id.sumB);
            sumC=(TextView)v.findViewById(R.id.sumC);
        }

    }
}
