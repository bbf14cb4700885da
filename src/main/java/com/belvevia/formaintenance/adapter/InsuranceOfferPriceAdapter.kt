/*
 * Binds quoted price rows, each with an insurance item name, its price and an editable quote.
 * Typing in a row's EditText writes straight back into that row's QuotedPriceBean.quotePrice. The
 * EditText's tag holds its current TextWatcher, so a recycled row can detach the watcher of the
 * item it showed before. Without that step, setText and later typing would also update the earlier
 * bean.
 */
package com.belvevia.formaintenance.adapter

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.QuotedPriceBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 报价列表适配器
 *
 */
class InsuranceOfferPriceAdapter: BaseQuickAdapter<QuotedPriceBean, BaseViewHolder> {

    constructor( data:  List<QuotedPriceBean>): super(R.layout.item_insurance_offerprice, data)

    override fun convert(helper: BaseViewHolder?, item: QuotedPriceBean?) {
        val layoutNormal: RelativeLayout = helper!!.getView(R.id.layoutNormal)
        val tvInsuranceName: TextView = helper.getView(R.id.tvInsuranceName)
        val tvPrice: TextView = helper.getView(R.id.tvPrice)
        val imgDown: ImageView = helper.getView(R.id.imgDown)
        val edtQutoPrice: EditText = helper.getView(R.id.edtQutoPrice)
        tvInsuranceName.text=item!!.insuranceItem
        tvPrice.text=item.price
        (edtQutoPrice.tag as TextWatcher?)?.let { edtQutoPrice.removeTextChangedListener(it) }
        edtQutoPrice.setText(item.quotePrice)
        setEditListener(edtQutoPrice, item)
    }

    /**
     * Swaps the arrow icon, then spins it back to rest over 200 ms around its centre. For example,
     * isUp=true turns from 180° to 0°, and false turns from -180° to 0°. fillAfter keeps the final
     * angle after the animation ends.
     */
    private fun rotateArrowAnimation(isUp:Boolean,iv:ImageView?) {
        if(iv==null){
            return
        }
        val start = if (isUp) 180f else -180f
        if(isUp){
            iv?.setImageResource(R.drawable.icon_insurance_down0)
        }else{
            iv?.setImageResource(R.drawable.icon_insurance_down1)
        }
        val end = 0f
        val rotateAnimation = RotateAnimation(start, end, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.duration = 200
        rotateAnimation.fillAfter = true
        iv?.startAnimation(rotateAnimation)
    }

    private fun specialUpdate(position: Int) {
        // the inner block is only created here, never invoked
        val r = Runnable {
            { notifyDataSetChanged() }
        }
        Handler().post(r)
    }
    /**
     * Attaches one watcher per bind and keeps it in the tag, so every row carries at most one live
     * watcher bound to its current bean.
     */
    private fun setEditListener(editText: EditText, data:  QuotedPriceBean) {
        val oldWatcher = editText.tag as TextWatcher?
        if (null != oldWatcher) {
            editText.removeTextChangedListener(oldWatcher)
        }
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // If the text has no ¥, it is prefixed before saving: typing "100" stores "¥100".
                // Only the bean changes, while the EditText still shows "100".
                var text=s.toString()
                if(!text.contains("¥")){
                    text="¥"+s.toString()
                }
                data.quotePrice = text
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        }
        editText.addTextChangedListener(watcher)
        // The tag is the only reference to this watcher, and the next convert or setEditListener
        // call on this view uses it to remove the watcher.
        editText.tag = watcher
    }
}
