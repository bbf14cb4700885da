/*
 * Binds wash-card beans into card rows, turning numeric codes into labels. The wash type becomes a
 * title, the comma-separated vehicle codes become label chips, the count becomes coloured HTML
 * text, and the price is shown against the original price. The count also decides which of the
 * separator, operator bar and description are visible. Edit and create taps pass the bound bean to
 * an optional OnWasherItemClickListener set through the setter. The list is held by reference and
 * may be null, which shows no rows.
 */
package com.belvevia.formaintenance.adapter.wash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.model.WashCardListResp;
import com.belvevia.formaintenance.util.DimenUtils;
import com.belvevia.formaintenance.util.TimeUtils;

import java.util.List;

public class WashHomeAdapter extends RecyclerView.Adapter<WashHomeAdapter.ServiceCardHolder> {

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 对象解析器
     */
    private LayoutInflater mInflater;

    /**
     * 数据源
     */
    private List<WashCardListResp.WashCardsBean> datas;

    /**
     * 构造方法
     *
     * @param mContext 上下文
     * @param datas    数据源(List对象)
     */
    public WashHomeAdapter(Context mContext, List<WashCardListResp.WashCardsBean> datas) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.datas = datas;
    }

    /**
     * 点击事件监听
     */
    private OnWasherItemClickListener mOnWasherItemClickListener;

    public void setOnWasherItemClickListener(OnWasherItemClickListener onWasherItemClickListener) {
        mOnWasherItemClickListener = onWasherItemClickListener;
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public ServiceCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_wash_service_home, null);
        return new ServiceCardHolder(view);
    }

    @SuppressLint("InflateParams")
    @Override
    public void onBindViewHolder(@NonNull final ServiceCardHolder holder, int position) {
        final WashCardListResp.WashCardsBean bean = datas.get(position);
        //洗车类型
        String washType = "人工普洗";
        // Only codes 2 and 3 change the title. Any other value, 1 included, keeps the default
        // manual standard-wash label.
        if (bean.getWashType() == 2) {
            washType = "人工精洗";
        } else if (bean.getWashType() == 3) {
            washType = "电脑普洗";
        }
        holder.tvWashType.setText(washType);
        //创建日期
        String time = "创建日期：" + TimeUtils.longToTime(bean.getCreateTime(), 5);
        holder.tvTime.setText(time);
        //车辆类型
        String vehicleType = bean.getVehicleType();
        // vehicleType must not be null. A value of "1,3" makes two chips, a sedan chip and an MPV
        // chip; any code other than 2 or 3 falls back to sedan. An empty string still gives one
        // sedan chip, because split returns one empty element.
        String[] vtypes = vehicleType.split(",");
        // Clears the chips left from the row's previous bind, since the holder is recycled and new
        // chips would otherwise pile up.
        holder.layoutCarsLable.removeAllViews();
        String vLabel;
        TextView textView;
        for (int i = 0; i < vtypes.length; i++) {
            // Inflating against the parent without attaching it gives the chip
            // LinearLayout.LayoutParams, which the cast below relies on.
            textView = (TextView) mInflater.inflate(R.layout.item_wash_carlable, holder.layoutCarsLable, false);
            vLabel = "轿车";
            if ("2".equals(vtypes[i])) {
                vLabel = "SUV";
            } else if ("3".equals(vtypes[i])) {
                vLabel = "MPV";
            }
            textView.setText(vLabel);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
            // Only chips after the first get an 8dp left margin, converted to pixels. Each chip is
            // freshly inflated, so a margin never carries over.
            if (i != 0) {
                params.setMargins(DimenUtils.dip2px(mContext, 8.0F), 0, 0, 0);
            }
            textView.setLayoutParams(params);
            holder.layoutCarsLable.addView(textView);
        }
        //洗车次数
        if (bean.getCount() == 1) {
            //单次
            holder.tvWashTimes.setText(Html.fromHtml("<font color='#2fd179'>单次</font>洗车"));
            // Every count branch sets all three visibilities, so a recycled row never keeps the
            // layout of its previous card. A single-use card shows the separator and the operator
            // bar and hides the description.
            holder.viewLine.setVisibility(View.VISIBLE);
            holder.layoutOperator.setVisibility(View.VISIBLE);
            holder.tvDesc.setVisibility(View.GONE);
        } else if (bean.getCount() == 10) {
            //10次卡
            holder.tvWashTimes.setText(Html.fromHtml("<font color='#ffc408'>10次</font>洗车"));
            // A 10-wash card hides the separator, the operator bar and the description.
            holder.viewLine.setVisibility(View.GONE);
            holder.layoutOperator.setVisibility(View.GONE);
            holder.tvDesc.setVisibility(View.GONE);
        } else {
            // Any other count, for example 5, shows "5次" in blue with the separator and the
            // description but no operator bar.
            holder.tvWashTimes.setText(Html.fromHtml("<font color='#208cee'>" + bean.getCount() + "次</font>洗车"));
            holder.viewLine.setVisibility(View.VISIBLE);
            holder.layoutOperator.setVisibility(View.GONE);
            holder.tvDesc.setVisibility(View.VISIBLE);
        }
        //卡券金额
        String price = "¥" + bean.getPrice() + "<font color='#999999'>/" + bean.getOriginalPrice() + "</font>";
        // With price 20 and original price 30, this renders ¥20/30 with the "/30" part in grey.
        holder.tvPrice.setText(Html.fromHtml(price));
        //券说明
        if (bean.getMaturityTime() != null) {
            // The text is set only when a maturity time exists; whether it is visible is decided
            // by the count branches above.
            String desc = "限制条件：有效期" + bean.getMaturityTime() + "，仅限指定车辆使用";
            holder.tvDesc.setText(desc);
        }

        //卡券编辑
        holder.tvCardEdit.setOnClickListener(v -> {
            // The listener is read when the click happens, so it can be set after binding. While
            // it is null, taps do nothing.
            if (mOnWasherItemClickListener != null) {
                mOnWasherItemClickListener.onEditClick(bean);
            }
        });

        //创建卡券
        holder.tvCarCreate.setTextColor(ContextCompat.getColor(mContext, R.color.qd_text_label3));
        // Like edit, passes the bean captured at bind time rather than a position.
        holder.tvCarCreate.setOnClickListener(v -> {
            if (mOnWasherItemClickListener != null) {
                mOnWasherItemClickListener.onCreateClick(bean);
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so binding never runs against it.
        return datas == null ? 0 : datas.size();
    }


    /**
     * 类功能说明:界面初始化
     */
    static class ServiceCardHolder extends RecyclerView.ViewHolder {

        /**
         * 洗车类型
         */
        TextView tvWashType;

        /**
         * 车辆类型
         */
        LinearLayout layoutCarsLable;

        /**
         * 卡券创建时间
         */
        TextView tvTime;

        /**
         * 洗车次数
         */
        TextView tvWashTimes;

        /**
         * 卡券价格
         */
        TextView tvPrice;

        /**
         * Separator whose visibility follows the wash count.
         */
        View viewLine;

        /**
         * 操作栏
         */
        RelativeLayout layoutOperator;

        /**
         * 卡券编辑
         */
        TextView tvCardEdit;

        /**
         * 创建卡券
         */
        TextView tvCarCreate;

        /**
         * 正常/限制说明
         */
        TextView tvDesc;

        /**
         * 构造方法
         *
         * @param itemView 视图
         */
        ServiceCardHolder(View itemView) {
            super(itemView);
            //洗车类型
            tvWashType = (TextView) itemView.findViewById(R.id.tv_wash_type);
            //车辆类型
            layoutCarsLable = (LinearLayout) itemView.findViewById(R.id.layout_cars_lable);
            //卡券创建时间
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            //洗车次数
            tvWashTimes = (TextView) itemView.findViewById(R.id.tv_wash_times);
            //卡券价格
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            //分隔线
            viewLine = itemView.findViewById(R.id.view_line);
            //操作栏
            layoutOperator = (RelativeLayout) itemView.findViewById(R.id.layoutOperator);
            //卡券编辑
            tvCardEdit = (TextView) itemView.findViewById(R.id.tv_card_edit);
            //创建卡券
            tvCarCreate = (TextView) itemView.findViewById(R.id.tv_card_careate);
            //正常/限制说明
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }



    /**
     * Both callbacks receive the bound bean itself rather than its position.
     */
    public interface OnWasherItemClickListener {

        /**
         * 编辑
         */
        void onEditClick(WashCardListResp.WashCardsBean bean);

        /**
         * 创建卡券
         */
        void onCreateClick(WashCardListResp.WashCardsBean bean);

    }

}
