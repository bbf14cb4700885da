/*
 * Shows a vehicle's maintenance scheme details as an expandable list. Each group row is a
 * DetailItemsListBean, and expanding it reveals a statistics row followed by that group's maintain
 * items. getViewType maps each item's class to view type 1, 2 or 3, and OnCreateViewHolder turns
 * those into TypeHolder, StaticsHolder and DetailHolder. getChilds rebuilds the child list on
 * every call, so the statistics row is a fresh copy of the group's totals and is never stored. The
 * adapter registers itself as its own collapse and expand listener, so each group's arrow turns in
 * step with the group's state.
 */
package com.belvevia.formaintenance.module.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.repository.bean.LoadSchemeVehicleDetailsResp;
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder;
import com.jallalor.easyrecyclerview.adapter.ExpandRecyclerAdapter;
import com.jallalor.utils.anim.AnimUtils;

import java.util.ArrayList;
import java.util.List;

public class MaintainSchemeProjectDetailsAdapter extends ExpandRecyclerAdapter implements ExpandRecyclerAdapter.OnGroupCollapseListener, ExpandRecyclerAdapter.OnGroupExpandListener {

    public MaintainSchemeProjectDetailsAdapter(Context context) {
        super(context);
        // These two registrations route the base adapter's group events to onGroupCollapse and
        // onGroupExpand below.
        setOnGroupCollapseListener(this);
        setOnGroupExpandListener(this);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // Types 1 to 3 match the values returned by getViewType; any other view type leaves the
        // holder null.
        switch (viewType) {
            case 1:
                holder = new TypeHolder(parent);
                break;
            case 2:
                holder = new StaticsHolder(parent);
                break;
            case 3:
                holder = new DetailHolder(parent);
                break;
        }

        return holder;
    }

    @Override
    public int getViewType(int position) {
        Object data = getItem(position);
        // Group rows are type 1, the statistics row is type 2 and each maintain item is type 3.
        // Items of any other class fall back to the base adapter's type.
        if (data instanceof LoadSchemeVehicleDetailsResp.DataBean.DetailItemsListBean) {
            return 1;
        } else if (data instanceof LoadSchemeVehicleDetailsResp.DataBean.DetailItemsStatisticsBean) {
            return 2;
        } else if (data instanceof LoadSchemeVehicleDetailsResp.DataBean.DetailItemsListBean.MaintainItemListBean) {
            return 3;
        } else {
            return super.getViewType(position);
        }
    }

    @Override
    public int getChildCount(int position) {
        // The count comes from getChilds, so a group with zero items, or any non-group item,
        // reports 0 children instead of failing on the null list.
        List<?> childs = getChilds(position);
        return childs != null ? childs.size() : 0;
    }

    @Override
    public List<?> getChilds(int position) {
        Object data = getItem(position);
        if (data instanceof LoadSchemeVehicleDetailsResp.DataBean.DetailItemsListBean) {
            LoadSchemeVehicleDetailsResp.DataBean.DetailItemsListBean detailItemsListBean = (LoadSchemeVehicleDetailsResp.DataBean.DetailItemsListBean) data;
            // A group whose item count is 0 gets no children, so not even a statistics row appears
            // under it. Example: with itemCount 3 and three maintain items, the returned list
            // holds 4 entries, with the statistics row at index 0 followed by the items.
            if (detailItemsListBean.getItemCount() > 0) {
                List<Object> list = new ArrayList<>();
                // A new statistics bean is built on each call and copies the group's total,
                // category data, hour, item count, category type and material. Changes made to it
                // are therefore not kept between calls.
                LoadSchemeVehicleDetailsResp.DataBean.DetailItemsStatisticsBean statisticsBean = new LoadSchemeVehicleDetailsResp.DataBean.DetailItemsStatisticsBean();
                statisticsBean.setTotal(detailItemsListBean.getTotal());
                statisticsBean.setCategoryData(detailItemsListBean.getCategoryData());
                statisticsBean.setHour(detailItemsListBean.getHour());
                statisticsBean.setItemCount(detailItemsListBean.getItemCount());
                statisticsBean.setMaintainCategoryType(detailItemsListBean.getMaintainCategoryType());
                statisticsBean.setMaterial(detailItemsListBean.getMaterial());
                list.add(statisticsBean);
                list.addAll(detailItemsListBean.getMaintainItemList());
                return list;
            }
        }

        // A null return means "no children" to getChildCount and to the base adapter.
        return null;
    }

    /**
     * Only group rows (TypeHolder) have an arrow. On collapse it turns from 180 back to 0 degrees,
     * the reverse of onGroupExpand.
     */
    @Override
    public void onGroupCollapse(RecyclerView parent, RecyclerView.ViewHolder holder, int position, long id) {
        if (holder != null) {
            if (holder instanceof TypeHolder) {
                ((TypeHolder) holder).rotate(180, 0);
            }
        }
    }

    /**
     * Turns the group's arrow from 0 to 180 degrees. The holder can be null, so it is checked
     * before use.
     */
    @Override
    public void onGroupExpand(RecyclerView parent, RecyclerView.ViewHolder holder, int position, long id) {
        if (holder != null) {
            if (holder instanceof TypeHolder) {
                ((TypeHolder) holder).rotate(0, 180);
            }
        }
    }

    /**
     * Group header row: shows the maintenance category text and an arrow whose rotation marks
     * whether the group is expanded.
     */
    class TypeHolder extends BaseViewHolder<LoadSchemeVehicleDetailsResp.DataBean.DetailItemsListBean> {
        private TextView mTvMaintainType = $(R.id.tv_maintain_type);
        private ImageView mIvArrow = $(R.id.iv_arrow);

        public TypeHolder(ViewGroup parent) {
            super(parent, R.layout.maintain_recycle_item_type);
        }

        /**
         * Animates over 300 ms, and only while the arrow is visible; a hidden arrow keeps its
         * current rotation.
         */
        public void rotate(float from, float to) {
            if (mIvArrow != null) {
                if (mIvArrow.getVisibility() == View.VISIBLE) {
                    AnimUtils.rotate(mIvArrow, from, to, 300);
                }
            }
        }

        @Override
        public void setData(LoadSchemeVehicleDetailsResp.DataBean.DetailItemsListBean data) {
            super.setData(data);
            String maintainType = null;
            // Category types 1, 2 and 3 put the category data's mileage and interval into the
            // text. For example, type 1 with mileage 5000 and intervals 6 gives 首次保养5000KM或6个月一次.
            // Type 4 uses fixed text, and any other type leaves the text null.
            switch (data.getMaintainCategoryType()) {
                case 1:
                    maintainType = String.format("首次保养%sKM或%s个月一次", data.getCategoryData().getMileage(), data.getCategoryData().getIntervals());
                    break;
                case 2:
                    maintainType = String.format("小保养%sKM或%s个月一次", data.getCategoryData().getMileage(), data.getCategoryData().getIntervals());
                    break;
                case 3:
                    maintainType = String.format("大保养%sKM或%s个月一次", data.getCategoryData().getMileage(), data.getCategoryData().getIntervals());
                    break;
                case 4:
                    maintainType = "自定义保养";
                    break;
            }
            mTvMaintainType.setText(maintainType);
            // Any animation left on the arrow is cleared first. The rotation is then set directly:
            // 180 when the group at this position is expanded, 0 otherwise. These are the same end
            // angles that onGroupExpand and onGroupCollapse animate to.
            mIvArrow.clearAnimation();
            if (isExpend(getDataPosition())) {
                mIvArrow.setRotation(180);
            } else {
                mIvArrow.setRotation(0);
            }
        }
    }

    /**
     * Child row for one maintain item: shows its name, material, quantity, and the original and
     * charged prices for material, hours and total.
     */
    class DetailHolder extends BaseViewHolder<LoadSchemeVehicleDetailsResp.DataBean.DetailItemsListBean.MaintainItemListBean> {
        private TextView mTvProjectName = $(R.id.tv_project_name);
        private TextView mTvMaterialName = $(R.id.tv_material_name);
        private TextView mTvMaterialCount = $(R.id.tv_material_count);
        private TextView mTvMaterialPriceRaw = $(R.id.tv_material_price_raw);
        private TextView mTvMaterialPriceReal = $(R.id.tv_material_price_real);
        private TextView mTvTimeCostRaw = $(R.id.tv_time_cost_raw);
        private TextView mTvTimeCostReal = $(R.id.tv_time_cost_real);
        private TextView mTvTotalRaw = $(R.id.tv_total_raw);
        private TextView mTvTotalReal = $(R.id.tv_total_real);

        public DetailHolder(ViewGroup parent) {
            super(parent, R.layout.maintain_recycle_item_detail);
        }

        @Override
        public void setData(final LoadSchemeVehicleDetailsResp.DataBean.DetailItemsListBean.MaintainItemListBean data) {
            super.setData(data);
            mTvProjectName.setText(data.getName());
            mTvMaterialName.setText(data.getMaterialName());
            mTvMaterialCount.setText(data.getMaterialNum());
            // Each price pair shows the original price after 原价¥ next to the charged price after
            // 实收¥.
            mTvMaterialPriceRaw.setText(String.format("原价¥%s", data.getMaterialOriginalPrice()));
            mTvMaterialPriceReal.setText(String.format("实收¥%s", data.getMaterialPrice()));
            mTvTimeCostRaw.setText(String.format("原价¥%s", data.getHourOriginalPrice()));
            mTvTimeCostReal.setText(String.format("实收¥%s", data.getHourPrice()));
            mTvTotalRaw.setText(String.format("原价¥%s", data.getTotalOriginalPrice()));
            mTvTotalReal.setText(String.format("实收¥%s", data.getTotalPrice()));
        }
    }

    /**
     * Summary row placed first under each expanded group by getChilds. It reads the item count and
     * the material, hour and total price pairs from the copied statistics bean.
     */
    class StaticsHolder extends BaseViewHolder<LoadSchemeVehicleDetailsResp.DataBean.DetailItemsStatisticsBean> {
        private TextView mTvCount = $(R.id.tv_count);
        private TextView mTvMaterialPriceRaw = $(R.id.tv_material_price_raw);
        private TextView mTvMaterialPriceReal = $(R.id.tv_material_price_real);
        private TextView mTvTimeCostRaw = $(R.id.tv_time_cost_raw);
        private TextView mTvTimeCostReal = $(R.id.tv_time_cost_real);
        private TextView mTvTotalRaw = $(R.id.tv_total_raw);
        private TextView mTvTotalReal = $(R.id.tv_total_real);

        public StaticsHolder(ViewGroup parent) {
            super(parent, R.layout.maintain_recycle_item_detailstatistics);
        }

        @Override
        public void setData(final LoadSchemeVehicleDetailsResp.DataBean.DetailItemsStatisticsBean data) {
            super.setData(data);
            // For example, an item count of 3 displays 项目数量:3个项目.
            mTvCount.setText(String.format("项目数量:%s个项目", data.getItemCount()));
            mTvMaterialPriceRaw.setText(String.format("原价¥%s", data.getMaterial().getOriginalPrice()));
            mTvMaterialPriceReal.setText(String.format("实收¥%s", data.getMaterial().getPrice()));
            mTvTimeCostRaw.setText(String.format("原价¥%s", data.getHour().getOriginalPrice()));
            mTvTimeCostReal.setText(String.format("实收¥%s", data.getHour().getPrice()));
            mTvTotalRaw.setText(String.format("原价¥%s", data.getTotal().getOriginalPrice()));
            mTvTotalReal.setText(String.format("实收¥%s", data.getTotal().getPrice()));
        }
    }
}
