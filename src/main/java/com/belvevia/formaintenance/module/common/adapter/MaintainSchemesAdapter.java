/*
 * Flattens a brand, series and model hierarchy of maintenance schemes into one list of label rows
 * and swipeable scheme rows. addAllScheme walks each brand. A brand with its own scheme adds a
 * brand label and one scheme row. Otherwise each series adds a series label plus either its own
 * scheme row or one row per model. Scheme ids are mapped to names made from 方案 and a counter in
 * first-seen order, so rows sharing an id share a name. The delete and activate/deactivate buttons
 * on scheme rows report to the CallBack set by the caller.
 */
package com.belvevia.formaintenance.module.common.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.repository.bean.LoadSchemeVehicleListResp;
import com.belvevia.formaintenance.module.common.util.ExchangeUtils;
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder;
import com.jallalor.swipelayout.SwipeLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaintainSchemesAdapter extends BaseSwipeLayoutAdapter<MaintainSchemesAdapter.SchemeItem> {
    /**
     * Receives delete and activate/deactivate clicks; while it is null, those buttons do nothing.
     */
    private CallBack mCallBack;

    public MaintainSchemesAdapter(Context context) {
        super(context);
    }

    public CallBack getCallBack() {
        return mCallBack;
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = null;
        // The values 0, 1 and 2 match getViewType: brand label, series label and scheme row.
        switch (viewType) {
            case 0:
                baseViewHolder = new BrandLabelViewHolder(parent);
                break;

            case 1:
                baseViewHolder = new SeriesLabelViewHolder(parent);
                break;

            case 2:
                baseViewHolder = new SchemeViewHolder(parent);
                break;
        }

        return baseViewHolder;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every position reports the same swipe layout id; bind below decides which rows actually
        // use it.
        return R.id.sl_scheme;
    }

    @Override
    public void bind(View view, int position) {
        // Only scheme rows (type 2) are passed to the base swipe binding; label rows are not
        // bound.
        int viewType = getViewType(position);
        switch (viewType) {
            case 2:
                super.bind(view, position);
                break;
        }
    }

    @Override
    public int getViewType(int position) {
        SchemeItem scheme = getItem(position);

        // The label classes are checked first because BrandLabelItem and SeriesLabelItem are
        // subclasses of SchemeItem. Any other SchemeItem is a scheme row.
        if (scheme instanceof BrandLabelItem) {
            return 0;
        } else if (scheme instanceof SeriesLabelItem) {
            return 1;
        } else {
            return 2;
        }
    }

    public void addAllScheme(Collection<? extends LoadSchemeVehicleListResp.BrandScheme> brandSchemes) {
        List<SchemeItem> schemeItems = new ArrayList<>();
        // One map is shared across all brands in this call, so a scheme id gets the same name
        // wherever it appears. Numbering starts again with each call to addAllScheme.
        HashMap<String, String> schemeNames = new HashMap<>();

        for (LoadSchemeVehicleListResp.BrandScheme brandScheme : brandSchemes) {
            SchemeItem label = new BrandLabelItem();
            label.setLabel(brandScheme.getE());
            schemeItems.add(label);
            // A brand-level scheme covers the whole brand, so that brand's series are not listed.
            if (brandScheme.hasScheme()) {
                String schemeName = generateSchemeName(schemeNames, brandScheme.getSn());
                SchemeItem schemeItem = new SchemeItem();
                schemeItem.setLabel("品牌保养方案");
                schemeItem.setSchemeName(schemeName);
                schemeItem.setData(brandScheme);
                schemeItems.add(schemeItem);
            } else {
                List<LoadSchemeVehicleListResp.SeriesScheme> seriesSchemes = brandScheme.getSvs();
                if (seriesSchemes != null) {
                    for (LoadSchemeVehicleListResp.SeriesScheme seriesScheme : seriesSchemes) {
                        label = new SeriesLabelItem();
                        label.setLabel(seriesScheme.getE());
                        schemeItems.add(label);
                        // A series-level scheme stands in for its models, so the models are
                        // skipped.
                        if (seriesScheme.hasScheme()) {

                            String schemeName = generateSchemeName(schemeNames, seriesScheme.getSn());
                            SchemeItem schemeItem = new SchemeItem();
                            schemeItem.setLabel("车系保养方案");
                            schemeItem.setData(seriesScheme);
                            schemeItem.setSchemeName(schemeName);
                            schemeItems.add(schemeItem);
                        } else {
                            List<LoadSchemeVehicleListResp.ModelsScheme> seriesModels = seriesScheme.getSvm();
                            if (seriesModels != null) {

                                // Model rows get no label row of their own; the model's getE text
                                // becomes the scheme row's label instead.
                                for (LoadSchemeVehicleListResp.ModelsScheme modelScheme : seriesModels) {
                                    String schemeName = generateSchemeName(schemeNames, modelScheme.getSn());
                                    SchemeItem schemeItem = new SchemeItem();
                                    schemeItem.setData(modelScheme);
                                    schemeItem.setLabel(modelScheme.getE());
                                    schemeItem.setSchemeName(schemeName);
                                    schemeItems.add(schemeItem);
                                }
                            }
                        }
                    }
                }
            }
        }

        // All rows are added in one call after the walk, in the order built above.
        addAll(schemeItems);
    }

    /**
     * Returns the name already assigned to schemeId, or assigns the next one based on the map's
     * size. Example: for ids A, B, A in that order, A gets num 1, B gets num 2, and the second A
     * reuses A's name without growing the map.
     */
    public String generateSchemeName(Map<String, String> params, String schemeId) {
        String schemeName = params.get(schemeId);

        if (schemeName == null) {
            int num = params.size() + 1;
            schemeName = "方案" + ExchangeUtils.numberToChinese(num);
            params.put(schemeId, schemeName);
        }

        return schemeName;
    }

    /**
     * One flattened row. data holds the source brand, series or model scheme and is left null for
     * label rows; label is the display text; schemeName is the generated name.
     */
    public static class SchemeItem {
        private LoadSchemeVehicleListResp.SchemeData data;
        private String label;
        private String schemeName;

        public LoadSchemeVehicleListResp.SchemeData getData() {
            return data;
        }

        public void setData(LoadSchemeVehicleListResp.SchemeData data) {
            this.data = data;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getSchemeName() {
            return schemeName;
        }

        public void setSchemeName(String schemeName) {
            this.schemeName = schemeName;
        }
    }

    /**
     * Adds no fields; getViewType uses this class to recognise brand label rows.
     */
    public static class BrandLabelItem extends SchemeItem {

    }

    /**
     * Adds no fields; getViewType uses this class to recognise series label rows.
     */
    public static class SeriesLabelItem extends SchemeItem {

    }

    /**
     * position is the holder's adapter position at click time, and data is that row's SchemeItem.
     */
    public interface CallBack {
        void onDelete(int position, SchemeItem data);

        void onActive(int position, SchemeItem data);

        void onInActive(int position, SchemeItem data);
    }

    class SchemeViewHolder extends BaseViewHolder<SchemeItem> {
        private Button mBtnActiveOrInactive = $(R.id.btn_active_or_inactive);
        private Button mBtnDelete = $(R.id.btn_delete);
        private SwipeLayout mSlScheme = $(R.id.sl_scheme);
        private TextView mTvName = $(R.id.tv_name);
        private TextView mTvSchemeName = $(R.id.tv_scheme_name);

        public SchemeViewHolder(ViewGroup parent) {
            super(parent, R.layout.maintain_recycle_item_scheme);
            // Lets a click close a row that has been swiped open.
            mSlScheme.setClickToClose(true);
        }

        @Override
        public void setData(final SchemeItem data) {
            super.setData(data);
            // State 1 is treated as active: the button offers 下架 and the name uses the normal text
            // colour. Any other state offers 上架 with grey text. The state is captured at bind
            // time, so the click handler chooses onInActive or onActive from that value.
            final int state = data.getData().getState();
            mBtnActiveOrInactive.setText(state == 1 ? "下架" : "上架");
            mTvName.setText(data.getLabel());
            mTvName.setTextColor(state == 1 ? getContext().getResources().getColor(R.color.qd_text_content) : getContext().getResources().getColor(R.color.qd_text_content_gray));
            mTvSchemeName.setText(data.getSchemeName());
            mBtnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        // getAdapterPosition is read when the click happens, so the reported
                        // position reflects later insertions or removals.
                        mCallBack.onDelete(getAdapterPosition(), data);
                    }
                }
            });
            mBtnActiveOrInactive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        if (state == 1) {
                            mCallBack.onInActive(getAdapterPosition(), data);
                        } else {
                            mCallBack.onActive(getAdapterPosition(), data);
                        }
                    }
                }
            });
        }
    }

    /**
     * Header row for a brand name; itemView is disabled so the row does not act on clicks.
     */
    class BrandLabelViewHolder extends BaseViewHolder<SchemeItem> {
        private TextView mTvBrand = $(R.id.tv_brand);

        public BrandLabelViewHolder(ViewGroup parent) {
            super(parent, R.layout.maintain_recycle_item_brand_label);
            itemView.setEnabled(false);
        }

        @Override
        public void setData(SchemeItem data) {
            super.setData(data);
            mTvBrand.setText(data.getLabel());
        }
    }

    /**
     * Header row for a series name; itemView is disabled so the row does not act on clicks.
     */
    class SeriesLabelViewHolder extends BaseViewHolder<SchemeItem> {
        private TextView mTvSeries = $(R.id.tv_series);

        public SeriesLabelViewHolder(ViewGroup parent) {
            super(parent, R.layout.maintain_recycle_item_series_label);
            itemView.setEnabled(false);
        }

        @Override
        public void setData(SchemeItem data) {
            super.setData(data);
            mTvSeries.setText(data.getLabel());
        }
    }
}
