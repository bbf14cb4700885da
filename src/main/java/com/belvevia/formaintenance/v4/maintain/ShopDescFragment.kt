/*
 * Screen for editing a shop's feature text, limited to one serviceModule passed in through create.
 * On lazy init it checks serviceModule, sets up the toolbar with a complete action, and keeps a
 * character counter in step with the input. It then asks the presenter to load the current text.
 * The presenter answers through getFeatureSuccess or getFeatureError, which replace the loading
 * view. Tapping complete validates the form and sends the text, and updateFeatureSuccess closes
 * the page.
 */
package com.belvevia.formaintenance.v4.maintain

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.getValue
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.jallalor.arch.framework.view.ProgressView
import kotlinx.android.synthetic.main.qd_frag_shop_desc.*

class ShopDescFragment : BaseFragmentV4<ShopDescContract.Prsenter>(), ShopDescContract.View {
    // Only create sets this; an instance made any other way keeps null and is closed by
    // onLazyInitView.
    private var serviceModule: String? = null

    override fun createPresenter(): ShopDescContract.Prsenter? {
        return ShopDescPresenter()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.qd_frag_shop_desc, null)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The loading view stays up until getFeatureSuccess or getFeatureError swaps it out.
        layoutSmart.showLoadingView()

        // A null or blank module pops the page before any request, so the !! uses below never see
        // null.
        if(serviceModule.isNullOrBlank()) {
            showToast("serviceModule不能为空")
            pop()
            return
        }

        toolBar?.setTitle("添加特色")
        toolBar?.setNavigationOnClickListener { pop() }
        toolBar?.inflateMenu(R.menu.menu_complete)
        toolBar?.menu?.findItem(R.id.menu_item_complete)?.setOnMenuItemClickListener {
            if(checkForm()) {
                mPresenter?.updateFeature(edtShopDesc.getValue(), serviceModule!!)
            }
            // Returning false leaves the menu event unconsumed by this listener.
            return@setOnMenuItemClickListener false
        }

        edtShopDesc.addTextChangedListener(object: TextWatcher {
            @SuppressLint("SetTextI18n")
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows the length against 50, e.g. 12 characters as "12/50"; blank input leaves
                // the counter untouched.
                if(edtShopDesc.text.toString().isNotBlank()) {
                    tvFontCount.text = "${edtShopDesc.getValue().length}/50"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        mPresenter?.getFeature(serviceModule!!)

    }

    /**
     * 校验表单
     */
    private fun checkForm(): Boolean {
        // Whitespace-only text counts as empty, so nothing is sent for it.
        if(edtShopDesc.text.toString().isBlank()) {
            showToast("内容不能为空")
            return false
        }
        return true
    }

    // The fragment itself serves as the ProgressView shown while an update runs.
    override fun progressView(): ProgressView? {
        return this
    }

    override fun getFeatureSuccess(content: String?) {
        layoutSmart.showNormal()
        // setText fires the TextWatcher, so the counter also reflects loaded content.
        edtShopDesc.setText(content)
    }

    override fun getFeatureError() {
        layoutSmart.showErrorView()
    }

    override fun updateFeatureSuccess() {
        showToast("添加成功")
        pop()
    }

    companion object {
        /**
         * 创建Fragment
         */
        fun create(serviceModule: String): ShopDescFragment{
            // The module is stored on the new instance before it is shown, which is what the
            // checks in onLazyInitView rely on.
            return ShopDescFragment().apply {
                this.serviceModule = serviceModule
            }
        }
    }
}
