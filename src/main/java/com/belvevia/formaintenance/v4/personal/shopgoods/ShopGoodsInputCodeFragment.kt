/*
 * Screen where the user types a barcode by hand to look up a material. A text watcher enables the
 * search button only while the trimmed input is not empty. The keyboard action or the button then
 * asks the presenter for the product and shows a progress dialog. Either presenter callback
 * dismisses the dialog and posts a ProductScannerResult under the "materialProductAdd" tag on the
 * default EventBus, then pops this fragment. The toolbar menu item instead opens the scanner
 * activity and pops.
 */
package com.belvevia.formaintenance.v4.personal.shopgoods

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.goods.ProductScannerResult
import com.belvevia.formaintenance.v4.base.repository.service.goods.ShopProduct
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.ui.widget.CenterToolBar

import org.greenrobot.eventbus.EventBus

class ShopGoodsInputCodeFragment : BaseFragmentV4<ShopGoodsScannerContract.Presenter>(),
    ShopGoodsScannerContract.View {

    override fun createPresenter(): ShopGoodsScannerContract.Presenter? {
        return ShopGoodsScannerPresenter()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null root skips the parent's layout params, which is why the
        // InflateParams lint warning is suppressed above.
        return inflater.inflate(R.layout.qd_shop_goods_inputcode, null)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Each toolbar step looks the view up again, and the safe calls mean a missing view
        // silently skips that step.
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("输码查询材料")
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                pop()
            }
        })
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.inflateMenu(R.menu.menu_confirm)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.menu?.findItem(R.id.menu_item_sure)?.title = "扫码查询"
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.menu?.findItem(R.id.menu_item_sure)?.setOnMenuItemClickListener { //设置右侧应子菜单的点击事件
            ShopGoodsScannerActivity.launch(activity)
            pop()
            // Returning false leaves the menu click unconsumed, so the framework may still handle
            // it after the launch and pop.
            return@setOnMenuItemClickListener false
        }
        requireView().findViewById<EditText>(R.id.edtRQCode)?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(arg0: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {
                // If the field were missing, the safe call yields null and toString gives the text
                // "null", which counts as not empty.
                val textCode = requireView().findViewById<EditText>(R.id.edtRQCode)?.text.toString()
                // For example, "   " trims to empty and disables the button, while " 123 " trims
                // to "123" and enables it.
                if (textCode.trim().isNullOrEmpty()) {
                    requireView().findViewById<TextView>(R.id.tvSearch)?.setBackgroundResource(R.drawable.qd_circle_gray)
                    requireView().findViewById<TextView>(R.id.tvSearch)?.isEnabled = false
                } else {
                    requireView().findViewById<TextView>(R.id.tvSearch)?.setBackgroundResource(R.drawable.qd_circle_yellow)
                    requireView().findViewById<TextView>(R.id.tvSearch)?.isEnabled = true
                }
            }

            override fun beforeTextChanged(arg0: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {}
            override fun afterTextChanged(arg0: Editable?) {}
        })
        requireView().findViewById<EditText>(R.id.edtRQCode)?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
                val textCode = requireView().findViewById<EditText>(R.id.edtRQCode)?.text.toString()
                if (!textCode.trim().isNullOrEmpty()) {
                    mPresenter?.getProductByBarCode(requireView().findViewById<EditText>(R.id.edtRQCode)?.text.toString().trim())
                    // The progress dialog opens after the request starts and is dismissed only in
                    // the success or error callback below.
                    CustomProgress.show(activity, "", true, false, null)
                } else {
                    showToast("请输入条码编码")
                }
                // Returning false means the editor action is not consumed, so the keyboard's
                // default handling still runs.
                return false
            }
        })
        requireView().findViewById<TextView>(R.id.tvSearch)?.setOnClickListener {
            // There is no emptiness check here; the text watcher keeps this view disabled while
            // the trimmed text is empty.
            mPresenter?.getProductByBarCode(requireView().findViewById<EditText>(R.id.edtRQCode)?.text.toString().trim())
            CustomProgress.show(activity, "", true, false, null)
        }

    }

    /**
     * The code sent with the result is read again from the field when the reply arrives, trimmed
     * the same way as the request.
     */
    override fun getProductByBarCodeSuccess(data: ShopProduct) {
        CustomProgress.dismissDialog()
        EventBus.getDefault()
            .post(
                EvenTag.build(
                    "materialProductAdd",
                    ProductScannerResult(
                        true,
                        data,
                        requireView().findViewById<EditText>(R.id.edtRQCode)?.text.toString().trim()
                    )
                )
            )
        pop()
    }

    /**
     * On failure the event still carries the trimmed code, with false and a null product, so the
     * receiver can tell the two cases apart.
     */
    override fun getProductByBarCodeError(message: String) {
        CustomProgress.dismissDialog()
        EventBus.getDefault()
            .post(
                EvenTag.build(
                    "materialProductAdd",
                    ProductScannerResult(
                        false,
                        null,
                        requireView().findViewById<EditText>(R.id.edtRQCode)?.text.toString().trim()
                    )
                )
            )
        pop()
    }
}
