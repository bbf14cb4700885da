/*
 * Shows an insurance quote form as one RecyclerView. A header row holds the insurance company, one
 * editable price row is shown per ordinary insurance item, and a footer holds the deductible items
 * in a nested list. The constructor splits the items by type into the ordinary list and the
 * deductibles list, and positions map onto them through getItemViewType and getItemCount. Price
 * edits in both kinds of row write straight back into the item objects and report through
 * OnOfferPriceClickListener. The owner can then recompute a total from those items, including the
 * deductibles returned by getDataDeductibles.
 */
package com.belvevia.formaintenance.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.util.image.ImageLoader;
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceInfoDto;
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.PublishServiceItem;
import com.belvevia.formaintenance.widget.RMBEditTextView;

import java.util.ArrayList;
import java.util.List;

public class InsuranceOfferPriceAdapter2 extends RecyclerView.Adapter {

    private Activity mActivity;
    private PublishServiceItem mCompanyBean;//保险公司的信息
    private List<CarInsuranceInfoDto.CarInsuranceItem> data = new ArrayList<>();
    private List<CarInsuranceInfoDto.CarInsuranceItem> normalData = new ArrayList<>();
    private List<CarInsuranceInfoDto.CarInsuranceItem> dataDeductibles = new ArrayList<>();
    /**
     * True when no company was given or its name equals the literal checked in the constructor. In
     * that case the header shows the select hint and header taps are forwarded.
     */
    private boolean isCanSelectInsuranceCompany = false;//是否可以选择保险公司

    /**
     * View type codes; getItemViewType derives them from the position alone.
     */
    private final int HEADER_TYPE = 1;
    private final int NORMAL_TYPE = 2;
    private final int FOOTER_TYPE = 3;

    private OnOfferPriceClickListener mOnOfferPriceClickListener;

    public InsuranceOfferPriceAdapter2(Activity activity, PublishServiceItem item, List<CarInsuranceInfoDto.CarInsuranceItem> data) {
        this.mActivity = activity;
        this.data = data;
        this.mCompanyBean = item;
        // Items of type 4 go to the footer's deductible list and every other type becomes an
        // ordinary row, keeping input order within each list.
        for (CarInsuranceInfoDto.CarInsuranceItem bean : data) {
            if (bean.getType() == 4) {
                dataDeductibles.add(bean);
            } else
                normalData.add(bean);
        }
        if (item == null || "不限".equals(item.getName())) {
            isCanSelectInsuranceCompany = true;
        }

    }

    /**
     * Only replaces the reference; the header shows the new company on its next bind, since
     * nothing here asks the list to refresh.
     */
    public void setCompanyBean(PublishServiceItem mCompanyBean) {
        this.mCompanyBean = mCompanyBean;
    }

    /**
     * Returns the live list whose items the footer adapter edits, so prices typed in the footer
     * can be read through it.
     */
    public List<CarInsuranceInfoDto.CarInsuranceItem> getDataDeductibles() {
        return dataDeductibles;
    }

    public void setOnOfferPriceClickListener(OnOfferPriceClickListener mOnOfferPriceClickListener) {
        this.mOnOfferPriceClickListener = mOnOfferPriceClickListener;
    }

    @Override
    public int getItemViewType(int position) {

        // The layout is header, ordinary rows, then footer. With 3 ordinary items, position 0 is
        // the header, 1 to 3 are rows and 4 is the footer.
        int type = 0;
        if (position == 0) {
            type = HEADER_TYPE;
        } else if (position == normalData.size() + 1) {
            type = FOOTER_TYPE;
        } else {
            type = NORMAL_TYPE;
        }
        return type;
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Any type other than header or normal gets the footer layout.
        if (viewType == HEADER_TYPE) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_insurance_offerprice, null);
            return new HeaderHolder(headerView);
        } else if (viewType == NORMAL_TYPE) {
            View normalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_insurance_offerprice, null);
            return new NormalHolder(normalView);
        } else {
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_insurance_offerprice, null);
            return new FooterHolder(footerView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof HeaderHolder) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            RelativeLayout layoutHeader = headerHolder.layoutHeader;
            ImageView imgInsuranceLogo = headerHolder.imgInsuranceLogo;
            TextView tvInsuranceName = headerHolder.tvInsuranceName;
            TextView tvCompanySelect = headerHolder.tvCompanySelect;

            // The logo is loaded from the image value converted to a string. With no company set,
            // the name and logo views are left as they are.
            if (mCompanyBean != null) {
                ImageLoader.build().load(mCompanyBean.getImage() + "").context(mActivity).into(imgInsuranceLogo);
                tvInsuranceName.setText(mCompanyBean.getName());
            }

            if (isCanSelectInsuranceCompany) {
                tvCompanySelect.setVisibility(View.VISIBLE);
            } else {
                tvCompanySelect.setVisibility(View.GONE);
            }

            // A tap is ignored unless company selection is allowed and a listener is set.
            layoutHeader.setOnClickListener(v -> {
                if (isCanSelectInsuranceCompany && mOnOfferPriceClickListener != null)
                    mOnOfferPriceClickListener.onHeaderClick();
            });
        } else if (holder instanceof FooterHolder) {

            FooterHolder footerHolder = (FooterHolder) holder;

            RelativeLayout layoutDeductibles = footerHolder.layoutDeductibles;
            RecyclerView recycleViewDeductibles = footerHolder.recycleViewDeductibles;

            // A new nested adapter is created on every footer bind, but it shares dataDeductibles,
            // so edits land in the same item objects.
            InsuranceOfferPriceDeductiblesAdapter adapter = new InsuranceOfferPriceDeductiblesAdapter(dataDeductibles);

            recycleViewDeductibles.setLayoutManager(new LinearLayoutManager(mActivity));
            recycleViewDeductibles.setAdapter(adapter);

            if (dataDeductibles.size() > 0) {
                layoutDeductibles.setVisibility(View.VISIBLE);
            } else {
                layoutDeductibles.setVisibility(View.GONE);
            }

            // Deductible edits are forwarded as the same total-change callback that the ordinary
            // rows use.
            adapter.setTotalPriceChangeListener(() -> {
                if (mOnOfferPriceClickListener != null)
                    mOnOfferPriceClickListener.onTotalPriceChangeListener();
            });

            // Tapping the footer title collapses or expands the nested list.
            layoutDeductibles.setOnClickListener(v -> {
                if (recycleViewDeductibles.getVisibility() == View.VISIBLE) {
                    recycleViewDeductibles.setVisibility(View.GONE);
                } else {
                    recycleViewDeductibles.setVisibility(View.VISIBLE);
                }
            });

        } else if (holder instanceof NormalHolder) {
            // Subtracting one skips the header, so position 1 maps to normalData index 0.
            CarInsuranceInfoDto.CarInsuranceItem bean = normalData.get(position - 1);
            NormalHolder normalHolder = (NormalHolder) holder;
            TextView tvInsuranceName = normalHolder.tvInsuranceName;
            TextView tvPrice = normalHolder.tvPrice;
            RMBEditTextView edtQuotePrice = normalHolder.edtQutoPrice;

            tvInsuranceName.setText(bean.getInsuranceItem());
            tvPrice.setText(bean.getProperty());

            Log.d("TAG", "position:" + (position - 1) + "  price:" + bean.getPrice());

            // The watcher is attached before setText, so binding itself fires afterTextChanged.
            // The shown price is trimmed, written back into the item, and the total-change
            // callback runs once per bound row.
            setQuotePriceListener(edtQuotePrice, bean);
            edtQuotePrice.setText(bean.getPrice());
        }

    }

    @Override
    public int getItemCount() {
        // Two extra slots hold the header and footer; with no ordinary items the list still shows
        // both.
        return normalData.size() + 2;
    }

    @SuppressWarnings("unused")
    class HeaderHolder extends RecyclerView.ViewHolder {
        RelativeLayout layoutHeader;//头部布局
        ImageView imgInsuranceLogo;//保险公司logo
        TextView tvInsuranceName;   //保险公司名称
        TextView tvCompanySelect;//保险公司选择

        HeaderHolder(View itemView) {
            super(itemView);

            layoutHeader = (RelativeLayout) itemView.findViewById(R.id.layoutHeader);
            imgInsuranceLogo = (ImageView) itemView.findViewById(R.id.imgInsuranceLogo);
            tvInsuranceName = (TextView) itemView.findViewById(R.id.tvInsuranceName);
            tvCompanySelect = (TextView) itemView.findViewById(R.id.tvCompanySelect);
        }
    }

    @SuppressWarnings("unused")
    class FooterHolder extends RecyclerView.ViewHolder {

        RelativeLayout layoutDeductibles;//不计免赔的布局
        ImageView imgDown;
        RecyclerView recycleViewDeductibles;//不计免赔的recycleView

        FooterHolder(View itemView) {
            super(itemView);

            layoutDeductibles = (RelativeLayout) itemView.findViewById(R.id.layoutDeductibles);
            imgDown = (ImageView) itemView.findViewById(R.id.imgDown);
            recycleViewDeductibles = (RecyclerView) itemView.findViewById(R.id.recycleViewDeductibles);
        }
    }

    @SuppressWarnings("unused")
    class NormalHolder extends RecyclerView.ViewHolder {


        RelativeLayout layoutNormal;//除去不计免赔以外的其他险种
        RMBEditTextView edtQutoPrice;//报价金额
        TextView tvInsuranceName;//险种名字
        TextView tvPrice;//金额


        NormalHolder(View itemView) {
            super(itemView);

            layoutNormal = (RelativeLayout) itemView.findViewById(R.id.layoutNormal);
            edtQutoPrice = (RMBEditTextView) itemView.findViewById(R.id.edtQutoPrice);
            tvInsuranceName = (TextView) itemView.findViewById(R.id.tvInsuranceName);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            edtQutoPrice = (RMBEditTextView) itemView.findViewById(R.id.edtQutoPrice);
        }
    }

    /**
     * The current watcher is kept in the view's tag so that a recycled holder drops the watcher
     * bound to its previous item. Without that removal, typing would also overwrite the old item's
     * price.
     */
    private void setQuotePriceListener(RMBEditTextView edtQutoPrice, CarInsuranceInfoDto.CarInsuranceItem bean) {

        if (edtQutoPrice.getTag() instanceof TextWatcher) {
            edtQutoPrice.removeTextChangedListener((TextWatcher) edtQutoPrice.getTag());
        }


        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field itself and trims it, so the stored price has no leading or
                // trailing spaces; an empty field stores an empty string.
                String content = edtQutoPrice.getText().toString().trim();
                Log.d("TAG", "内容：" + content);
                //输入之后直接改变数据
                bean.setPrice(content);
                if (mOnOfferPriceClickListener != null)
                    mOnOfferPriceClickListener.onTotalPriceChangeListener();
            }
        };

        edtQutoPrice.addTextChangedListener(watcher);
        edtQutoPrice.setTag(watcher);
    }

    /**
     * Lets outside code fire the total-change callback without any edit.
     */
    public void onTotalPriceChange() {
        if (mOnOfferPriceClickListener != null) {
            mOnOfferPriceClickListener.onTotalPriceChangeListener();
        }
    }

    /**
     * Implemented by the owner. onHeaderClick handles choosing a company;
     * onTotalPriceChangeListener runs after a price change in either list.
     */
    public interface OnOfferPriceClickListener {
        void onHeaderClick();

        void onTotalPriceChangeListener();
    }

}
