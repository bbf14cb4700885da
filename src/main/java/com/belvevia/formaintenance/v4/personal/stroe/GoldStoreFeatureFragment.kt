/*
 * Provides a screen for editing one piece of store description text. The caller assigns feature
 * before showing the fragment, and that text is put into the edit field once the view is lazily
 * initialized. The toolbar's confirm item checks that the text is not blank, passes it to
 * featureResult and pops the fragment. The back arrow pops without reporting anything. A counter
 * next to the field is refreshed on each text change.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.getValue
import com.belvevia.formaintenance.module.common.kt.setOnTextChangeListener
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.jallalor.arch.ui.widget.CenterToolBar

class GoldStoreFeatureFragment : BaseFragmentV4<EditStoreFragmentContract.Presenter>(),
    EditStoreFragmentContract.View {
    override fun fetchBusinessInfoSuccss(businessInfo: BusinessInfo) {

    }
    override fun editBusinessSuccess(businessId: String) {

    }

    override fun createPresenter(): EditStoreFragmentContract.Presenter? {
        return EditStoreFragmentPresenter()
    }

    override fun initRootView(): Any = R.layout.qd_layout_gold_store_feature

    @SuppressLint("SetTextI18n")
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        view?.findViewById<CenterToolBar>(R.id.toolBar)?.title = "店铺亮点"
        view?.findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener {
            pop()
        }
        view?.findViewById<CenterToolBar>(R.id.toolBar)?.inflateMenu(R.menu.menu_confirm)
        view?.findViewById<CenterToolBar>(R.id.toolBar)?.menu
            ?.findItem(R.id.menu_item_sure)
            ?.setOnMenuItemClickListener {
                // If the field is blank, checkForm has already shown a toast, so the screen stays
                // open for correction.
                if (checkForm()) {
                    featureResult?.invoke(view!!.findViewById<EditText>(R.id.edtShopDesc).getValue())
                    pop()
                }
                // Returning true marks the menu click as handled whether or not the form passed.
                true
            }
        view?.findViewById<EditText>(R.id.edtShopDesc)?.setOnTextChangeListener {
            // The counter shows the current length over 50, so "hello" displays "5/50".
            view?.findViewById<TextView>(R.id.tvFontCount)?.text =
                "${view!!.findViewById<EditText>(R.id.edtShopDesc).getValue().length}/50"
        }
        // A null feature leaves the field empty, since EditText treats null text as an empty
        // string.
        view?.findViewById<EditText>(R.id.edtShopDesc)?.setText(feature)
    }

    private fun checkForm(): Boolean {
        if (view?.findViewById<EditText>(R.id.edtShopDesc)?.text.toString().isBlank()) {
            showToast("内容不能为空")
            return false
        }
        return true
    }

    /**
     * Read only once, during lazy view initialization, so later assignments do not reach the
     * field.
     */
    var feature: String? = null
    /**
     * If this is null, confirming still closes the screen but reports nothing.
     */
    var featureResult: ((String) -> Unit)? = null
}
