/*
 * Lists the deductible insurance items in the footer of the quote form, each with a name and an
 * editable quote price. Binding shows the stored price first and then attaches a watcher. That
 * watcher writes later edits back into the item and calls OnTotalPriceChangeListener, which the
 * parent adapter forwards to its own listener.
 */
package com.belvevia.formaintenance.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceInfoDto;
import com.belvevia.formaintenance.widget.RMBEditTextView;

import java.util.List;

public class InsuranceOfferPriceDeductiblesAdapter extends RecyclerView.Adapter {

    /**
     * The same list object the parent adapter built from type-4 items, so price edits here can be
     * read through the parent's getDataDeductibles.
     */
    private List<CarInsuranceInfoDto.CarInsuranceItem> data;
    private OnTotalPriceChangeListener mTotalPriceChangeListener;

    InsuranceOfferPriceDeductiblesAdapter(List<CarInsuranceInfoDto.CarInsuranceItem> dataDeductibles) {
        this.data = dataDeductibles;
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View detailView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_insurance_offerprice_deductibles, null);
        // Every row uses the same layout, so no view types are defined.
        return new ViewHolder(detailView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        CarInsuranceInfoDto.CarInsuranceItem bean = data.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        TextView tvInsuranceName = viewHolder.tvInsuranceName;
        RMBEditTextView edtQutoPrice = viewHolder.edtQutoPrice;

        tvInsuranceName.setText(bean.getInsuranceItem());
        // Here setText runs before the new watcher is attached. The old watcher, if any, is
        // detached first so this price is not written into the previous row's item.
        if (edtQutoPrice.getTag() instanceof TextWatcher) {
            edtQutoPrice.removeTextChangedListener((TextWatcher) edtQutoPrice.getTag());
        }
        edtQutoPrice.setText(bean.getPrice());

        // Attached after setText, so binding does not fire the watcher; only user edits or later
        // setText calls do.
        setQuotePriceListener(edtQutoPrice, bean);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @SuppressWarnings("unused")
    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout layoutNormal;
        RMBEditTextView edtQutoPrice;//报价金额
        TextView tvInsuranceName;//险种名字

        ViewHolder(View itemView) {
            super(itemView);
            layoutNormal = (RelativeLayout) itemView.findViewById(R.id.layoutNormal);
            tvInsuranceName = (TextView) itemView.findViewById(R.id.tvInsuranceName);
            edtQutoPrice = (RMBEditTextView) itemView.findViewById(R.id.edtQutoPrice);
        }
    }

    /**
     * The tag again holds the watcher, so a recycled row swaps it for one tied to its new item.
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
                // Stores the trimmed text as the item's price before notifying, so the listener
                // sees the updated value.
                String content = edtQutoPrice.getText().toString().trim();
                bean.setPrice(content);
                if (mTotalPriceChangeListener != null)
                    mTotalPriceChangeListener.onTotalPriceChange();
            }
        };
        edtQutoPrice.addTextChangedListener(watcher);
        edtQutoPrice.setTag(watcher);

    }

    public void setTotalPriceChangeListener(OnTotalPriceChangeListener totalPriceChangeListener) {
        mTotalPriceChangeListener = totalPriceChangeListener;
    }

    /**
     * Set by the parent's footer bind to pass each change on to the parent's own listener.
     */
    public interface OnTotalPriceChangeListener {
        void onTotalPriceChange();
    }
}
