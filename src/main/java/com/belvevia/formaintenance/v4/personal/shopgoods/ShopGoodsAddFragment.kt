/*
 * Screen for adding a new shop material or editing an existing one, then handing the form to the
 * presenter and leaving once the save succeeds. The caller sets actionCode, material, barCode,
 * mid, product and shopProductCategory before the view is built. onLazyInitView uses them to
 * prefill or unlock the form, attach price filters and wire the confirm button. Categories are
 * fetched through the presenter on the first pick, cached, and shown in a picker from the success
 * callback. Every exit goes through the overridden pop, which asks for confirmation until
 * isPushSuccess has been set by a successful save.
 */
package com.belvevia.formaintenance.v4.personal.shopgoods

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.common.kt.setOnTextChangeListener
import com.belvevia.formaintenance.module.common.kt.value
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaterialGoods
import com.belvevia.formaintenance.v4.base.repository.service.goods.ShopProduct
import com.belvevia.formaintenance.v4.base.repository.service.goods.ShopProductCategory
import com.belvevia.formaintenance.v4.base.repository.service.goods.setSelectedItem
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.common.extension.filterPrice
import com.jallalor.arch.common.extension.safeInt
import com.jallalor.arch.ui.widget.CenterToolBar
import java.math.BigDecimal
import org.greenrobot.eventbus.EventBus

//物料新增/编辑
class ShopGoodsAddFragment : BaseFragmentV4<ShopGoodsAddContract.Presenter>(), ShopGoodsAddContract.View {

    var actionCode: Int = ACTION_CODE_ADD//操作类型 -新增/编辑
    var material: MaterialGoods? = null//编辑模式下的物料数据
    var barCode: String? = null//物料条码
    var shopProductCategory: ShopProductCategory? = null //分类

    /**
     * Set only in addMaterialSuccess, just before its pop call, so that call skips the discard
     * prompt.
     */
    private var isPushSuccess: Boolean = false//是否入库成功
    /**
     * Filled by getMaterialCategoryListSuccess; pickCategoryData fetches from the presenter only
     * while this list is empty.
     */
    private var categoryListData = arrayListOf<ShopProductCategory>()
    /**
     * When non-null, onLazyInitView fills the name and both price fields and disables the name
     * field; when null, the name stays editable with a clear icon.
     */
    var product: ShopProduct? = null//上一次的信息 不为空表示修改物料信息
    /**
     * Passed through unchanged to addMaterial next to barCode.
     */
    var mid:String? = null

    override fun initRootView(): Any = R.layout.qd_frag_shop_product_add_list

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.run { setTitle("新增材料") }
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.run { setNavigationOnClickListener { pop() } }
        // Sends the hardware back key, on ACTION_DOWN only, to the overridden pop, so it gets the
        // same discard prompt as the toolbar arrow; returning true consumes the key.
        setKeyBackListener { v, keyCode, event ->
            var isConsume = false
            //点击返回键 
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                pop()
                isConsume = true
            }
            isConsume
        }

        requireView().findViewById<TextView>(R.id.tvCategory).setOnClickListener { pickCategoryData() }
        // In edit mode product and category are rebuilt from material, which overrides any product
        // passed in; material.barCode must be non-null or the !! throws.
        if (actionCode == ACTION_CODE_EIDT) {//编辑模式
            requireView().findViewById<CenterToolBar>(R.id.toolBar)?.run { setTitle("编辑材料") }
            if (material != null) {
                product = ShopProduct(material!!.barCode!!, material!!.name,
                        material!!.materialUnitPrice, material!!.hourUnitPrice, null, 0)
                barCode = material!!.barCode!!
                shopProductCategory = ShopProductCategory("${material!!.categoryName}", material!!.category, 0)
            }
        }
        // Reached in add mode when no product was supplied, so the user must type the name.
        if (product == null) {

            showToast("平台库未查询到该商品")

            requireView().findViewById<ImageView>(R.id.imgMaterialClear).setOnClickListener {
                requireView().findViewById<EditText>(R.id.edtMaterial).setText("")
            }

            // Keeps the clear icon visible only while the name field has text.
            requireView().findViewById<EditText>(R.id.edtMaterial).setOnTextChangeListener {
                if (TextUtils.isEmpty(it)) {
                    requireView().findViewById<ImageView>(R.id.imgMaterialClear).visibility = View.GONE
                } else {
                    requireView().findViewById<ImageView>(R.id.imgMaterialClear).visibility = View.VISIBLE
                }
            }


        } else {
            if (shopProductCategory != null) {
                requireView().findViewById<TextView>(R.id.tvCategory).text = shopProductCategory!!.categoryName
            }
            requireView().findViewById<EditText>(R.id.edtMaterial).setText(product!!.name)
            requireView().findViewById<EditText>(R.id.edtMaterialPrice).setText(product!!.price)
            requireView().findViewById<EditText>(R.id.edtWorkPrice).setText(product!!.hourPrice)

            requireView().findViewById<ImageView>(R.id.imgMaterialClear).visibility = View.GONE
            // A known product's name is locked; only category and prices can change.
            requireView().findViewById<EditText>(R.id.edtMaterial).isEnabled = false

        }

        // Building each BigDecimal from a string gives exactly 0.01, whereas BigDecimal(0.01)
        // would keep the double's long binary expansion.
        requireView().findViewById<EditText>(R.id.edtMaterialPrice)
                .filterPrice(BigDecimal(0.01.toString()), BigDecimal(100000.0.toString()), 2)
        requireView().findViewById<EditText>(R.id.edtWorkPrice)
                .filterPrice(BigDecimal(0.00.toString()), BigDecimal(10000.0.toString()), 0)
        // Installed last, after the prefill above, so confirm reads the final field values.
        setListener()

    }


    private fun setListener() {
        requireView().findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            if (checkForm()) {
                var str = ("是否确定添加材料" + requireView().findViewById<EditText>(R.id.edtMaterial).value + "入库")
                if (actionCode == ACTION_CODE_EIDT) {
                    str = ("是否编辑添加材料" + requireView().findViewById<EditText>(R.id.edtMaterial).value + "入库")
                }
                CommonDialogHelper.builder().withContext(activity)
                        .withTitleWords("提示").withContentWords(str)
                        .withLeftWords("取消").withRightWords("确定")
                        .withRightClickListener {
                            // checkForm has already ensured shopProductCategory is non-null;
                            // barCode must also be non-null or the !! throws. The material price
                            // text fills two argument slots and the trimmed work price fills two
                            // others, with empty strings in between.
                            mPresenter?.addMaterial(barCode!!,mid, requireView().findViewById<EditText>(R.id.edtMaterial).text.toString().trim(), shopProductCategory!!.category.toString(),
                                    requireView().findViewById<EditText>(R.id.edtMaterialPrice).text.toString(),"",
                                    "",requireView().findViewById<EditText>(R.id.edtMaterialPrice).text.toString(),
                                    requireView().findViewById<EditText>(R.id.edtWorkPrice).text.toString().trim(),"","",requireView().findViewById<EditText>(R.id.edtWorkPrice).text.toString().trim())
                            // Dismissed by addMaterialSuccess or addMaterialError when the
                            // presenter answers.
                            CustomProgress.show(activity, "", true, false, null)
                        }
                        .build().showAuthDialog()
            }

        }
    }

    //选择类别
    private fun pickCategoryData() {

        // The first tap only starts the fetch, and the picker opens from
        // getMaterialCategoryListSuccess. Later taps reuse the cache and open it at once.
        if (categoryListData.size <= 0) {
            CustomProgress.show(activity, "", false, true, null)
            mPresenter?.getMaterialCategoryList()
        } else {
            CommonDialogHelper.builder()
                    .withContext(activity)
                    .build()
                    .showMaintianCategoryList(categoryListData
                    ) { t ->
                        shopProductCategory = t as ShopProductCategory?
                        requireView().findViewById<TextView>(R.id.tvCategory).text = shopProductCategory?.categoryName
                    }
        }


    }

    /**
     * Checks run in order (category, name, material price, work price); the first failure shows
     * its toast and returns false.
     */
    fun checkForm(): Boolean {
        if (shopProductCategory == null) {
            showToast("请选择分类")
            return false
        }


        if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.edtMaterial).text.toString().trim())) {
            showToast("请输入材料名称")
            return false
        }
        if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.edtMaterialPrice).text.toString().trim())) {
            showToast("请输入材料单价")
            return false
        }

        if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.edtWorkPrice).text.toString())) {
            showToast("请输入工时单价")
            return false
        }
        return true
    }

    override fun createPresenter(): ShopGoodsAddContract.Presenter? {
        return ShopGoodsAddPresenter()
    }

    companion object {
        const val ACTION_CODE_ADD = 1000 //添加操作
        const val ACTION_CODE_EIDT = 1001 //编辑操作
    }

    //回调事件
    override fun addMaterialSuccess() {
        CustomProgress.dismissDialog()
        // Posts the saved category so subscribers to this tag can refresh. isPushSuccess must be
        // set before pop, or the user would be asked to discard a save that already succeeded.
        EventBus.getDefault().post(EvenTag.build("materialAddSuccess", shopProductCategory?.category))
        isPushSuccess = true
        pop()
    }

    override fun addMaterialError(message: String) {
        CustomProgress.dismissDialog()
        showToast(message)
    }

    override fun getMaterialCategoryListSuccess(data: List<ShopProductCategory>) {
        CustomProgress.dismissDialog()
        // Appends to the cache; later picks read it without another request.
        categoryListData.addAll(data)
        if (shopProductCategory != null) {
            // Marks the current category in the list, converted with safeInt, before the picker
            // opens, for example when editing.
            categoryListData.setSelectedItem(shopProductCategory!!.category.safeInt())
        }
        CommonDialogHelper.builder()
                .withContext(activity)
                .build()
                .showMaintianCategoryList(categoryListData
                ) { t ->
                    shopProductCategory = t as ShopProductCategory?
                    requireView().findViewById<TextView>(R.id.tvCategory).text = shopProductCategory?.categoryName
                }
    }

    /**
     * The cache stays empty, so the next category tap fetches again.
     */
    override fun getMaterialCategoryListEmpty() {
        showToast("分类无数据,请联系平台")
        CustomProgress.dismissDialog()
    }

    override fun getMaterialCategoryListError() {
        showToast("分类加载失败")
        CustomProgress.dismissDialog()
    }

    /**
     * Reached from the toolbar arrow, the back key and addMaterialSuccess.
     */
    override fun pop() {
        if(!isPushSuccess){
            val str = if(actionCode == ACTION_CODE_EIDT){
                "还未保存，是否放弃编辑材料"
            }else{
                "还未保存，是否放弃添加材料"
            }
            CommonDialogHelper.builder().withContext(activity)
                    .withTitleWords("提示").withContentWords(str)
                    .withLeftWords("取消").withRightWords("确定")
                    .withRightClickListener {
                        // Only the confirm button leaves; cancel keeps the unsaved form.
                        super.pop()
                    }
                    .build().showAuthDialog()

        }else{
            super.pop()
        }
    }
}
