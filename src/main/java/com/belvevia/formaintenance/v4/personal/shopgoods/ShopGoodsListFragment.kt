/*
 * Shows the material library as a list of categories and materials, loaded through
 * ShopGoodsListPresenter, which calls back into the View methods here. The list can also serve as
 * a picker. actionCode, category and materialIds must be set before onLazyInitView runs, because
 * that is where they are read. In single or multi select mode, the chosen materials go back
 * through onMaterialGoodsPicker and the screen pops. EventBus events tie this list to the scanner
 * and add screens: a scan opens the add screen or shows a duplicate dialog, and a successful add
 * reloads the list in refresh mode.
 */
package com.belvevia.formaintenance.v4.personal.shopgoods

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.ShopGoodsListAdapter
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaterialCate
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaterialGoods
import com.belvevia.formaintenance.v4.base.repository.service.goods.ProductScannerResult
import com.belvevia.formaintenance.v4.base.repository.service.goods.initMaterialGoodsCategoryName
import com.belvevia.formaintenance.widget.SmartLayout
import com.jallalor.arch.ui.widget.CenterToolBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShopGoodsListFragment : BaseFragmentV4<ShopGoodsListPresenter>(), ShopGoodsListContract.View {

    /**
     * The adapter is built around this same list instance, so loads change it in place and then
     * call notifyDataSetChanged instead of replacing it.
     */
    private val datas: MutableList<MaterialCate> = mutableListOf()
    private var adapter: ShopGoodsListAdapter? = null

    /**
     * Used for the first load, and again for a reload after an add when the event carries no
     * category of its own.
     */
    var category: String? = null
        set(value) {
            field = value
        }

    /**
     * Read once in onLazyInitView, so changing it after the view is set up has no effect on the
     * screen's mode.
     */
    var actionCode = ACTION_NORMAL

    /**
     * Ids of materials that are already chosen, compared as strings with each loaded material's
     * id; any match is flagged selectActionHasThis.
     */
    var materialIds = arrayListOf<String>()

    /**
     * Set by the add-success event so the next successful load clears the list before appending;
     * the first load just appends to the empty list.
     */
    private var refresh = false

    //选择材料后回调选中的材料
    var onMaterialGoodsPicker: ((List<MaterialGoods>) -> Unit)? = null

    override fun createPresenter() = ShopGoodsListPresenter()

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.qd_frag_shop_goods_list, null)

    @SuppressLint("InflateParams")
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Paired with the unregister in onDestroyView, so events only reach this fragment while
        // its view exists.
        EventBus.getDefault().register(this)

        val centerToolBar = view!!.findViewById<CenterToolBar>(R.id.toolBar)
        centerToolBar?.setTitle("材料库")
        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener {
            pop()
        }

        view!!.findViewById<SmartLayout>(R.id.layoutSmart).showLoadingView()

        adapter = ShopGoodsListAdapter(datas).apply {
            onEditListener = { shopGoods: MaterialGoods ->
                ShopGoodsAddFragment().run {
                    // Opens the add screen in edit mode for the tapped material.
                    this.actionCode = ShopGoodsAddFragment.ACTION_CODE_EIDT
                    this.material = shopGoods
                    this.mid = "${shopGoods.id}"
                    this@ShopGoodsListFragment.startWithRoot(this)
                }
            }
        }

        // The mode is copied to the adapter before the mode-specific setup below adds its
        // callbacks.
        adapter!!.actionCode = this.actionCode

        GuiHelper.builder().initRecycleView(activity, view!!.findViewById<RecyclerView>(R.id.recycleView), adapter)

        val footView = LayoutInflater.from(activity).inflate(R.layout.qd_footer_maintian_add_project, null).apply {
            findViewById<TextView>(R.id.tvAddProject).text = "新增材料"
        }
        adapter!!.addFooterView(footView)

        // The scanner's result comes back here later as a "materialProductAdd" event handled in
        // onProdunctScannerResult.
        footView.setOnClickListener {
            ShopGoodsScannerActivity.launch(activity)
        }

        when (actionCode) {
            ACTION_SINGLE_SELECT -> {
                // Single select shows no checkboxes. A tap returns a one-element list and pops,
                // unless the material was preselected through materialIds, in which case only a
                // toast is shown.
                adapter!!.showSelect = false
                adapter!!.onPickerClick = { material ->
                    if (material.selectActionHasThis) {
                        showToast("该材料已选择")
                    } else {
                        onMaterialGoodsPicker?.invoke(mutableListOf<MaterialGoods>().apply { this.add(material) })
                        pop()
                    }
                }
            }
            ACTION_MULTI_SELECT -> {
                // The confirm item starts in the lighter grey. checkMultiChooseState darkens it
                // whenever at least one material is checked.
                view!!.findViewById<CenterToolBar>(R.id.toolBar)?.inflateMenu(R.menu.menu_confirm)
                view!!.findViewById<CenterToolBar>(R.id.toolBar)?.menu?.findItem(R.id.menu_item_sure)?.title =
                        Html.fromHtml("<font color = \"#999999\">确认</font>")
                view!!.findViewById<CenterToolBar>(R.id.toolBar)?.menu?.findItem(R.id.menu_item_sure)?.setOnMenuItemClickListener {
                    if (checkMultiChooseState()) {
                        onMaterialGoodsPicker?.invoke(getMultiChooseDatas())
                        pop()
                    } else {
                        showToast("至少选中一个材料")
                    }
                    // Returns false, so the click is reported as not consumed.
                    false
                }
                adapter!!.run {
                    showSelect = true
                    onCheckChangeListener = {
                        checkMultiChooseState()
                    }
                }
            }
            ACTION_NORMAL -> {

            }
        }

        // The initial load; its results arrive through getMaterialsListSuccess,
        // getMaterialListEmpty or getMaterialsListError.
        mPresenter?.getMaterialList(category)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        EventBus.getDefault().unregister(this)
    }

    //多选返回 materials
    private fun getMultiChooseDatas(): List<MaterialGoods> {
        val chooseList = mutableListOf<MaterialGoods>()
        datas.forEach {
            if (it.materialsList != null) {
                it.materialsList?.forEach { material ->
                    if (material.isSelect) {
                        chooseList.add(material)
                    }
                }
            }
        }
        return chooseList
    }

    /**
     * Returns true if any material in any category is selected. As a side effect it also recolors
     * the confirm title, so each check change keeps the title's color in step with the selection.
     */
    private fun checkMultiChooseState(): Boolean {
        var flag = false
        datas.forEach {
            if (it.materialsList != null) {
                it.materialsList?.forEach { material ->
                    if (material.isSelect) {
                        flag = true
                    }
                }
            }
        }
        if (flag) {
            view!!.findViewById<CenterToolBar>(R.id.toolBar)?.menu?.findItem(R.id.menu_item_sure)?.title =
                    Html.fromHtml("<font color = \"#333333\">确认</font>")
        } else {
            view!!.findViewById<CenterToolBar>(R.id.toolBar)?.menu?.findItem(R.id.menu_item_sure)?.title =
                    Html.fromHtml("<font color = \"#999999\">确认</font>")
        }
        return flag
    }

    /**
     * Shows the normal layout, then fills in each category's names and marks the preselected
     * materials before the data is appended. For example, materialIds ["12"] and a material with
     * id 12 give selectActionHasThis = true.
     */
    override fun getMaterialsListSuccess(data: List<MaterialCate>) {
        view!!.findViewById<SmartLayout>(R.id.layoutSmart).showNormal()

        if (refresh) {
            datas.clear()
        }
        data.forEach {
            it.initMaterialGoodsCategoryName()

            if (it.materialsList != null) {
                it.materialsList?.forEach { mat ->
                    for (selectId in materialIds) {
                        if (mat.id?.toString() == selectId) {
                            mat.selectActionHasThis = true
                        }
                    }
                }
            }
        }
        // Without a prior refresh, new categories are appended after the existing ones.
        datas.addAll(data)

        adapter?.notifyDataSetChanged()
    }

    override fun getMaterialListEmpty() {
        view!!.findViewById<SmartLayout>(R.id.layoutSmart).showEmptyView()
    }

    override fun getMaterialsListError() {
        view!!.findViewById<SmartLayout>(R.id.layoutSmart).showErrorView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProdunctScannerResult(event: EvenTag) {
        // The event value is cast to ProductScannerResult. For a known product, the product and
        // its own barcode go to the add screen; otherwise only the scanned barcode does.
        if ("materialProductAdd" == event.tag) {
            val res = event.`val` as ProductScannerResult
            res?.let {
                ShopGoodsAddFragment().also { shopGoodsAddFragment ->
                    if (res.exist) {
                        shopGoodsAddFragment.product = res.product
                        shopGoodsAddFragment.barCode = res.product?.barCode
                    } else {
                        shopGoodsAddFragment.barCode = res.barCode
                    }
                    // A businessExist value of 1 blocks the add. A dialog is shown instead of the
                    // add screen and closes itself after 2000 ms.
                    if (res.product?.businessExist == 1) {
                        val dialog = CommonDialogHelper.builder().withContext(context)
                                .withContentWords("材料${res.product?.name}已存在材料库中，不能重复添加")
                                .build().showCommonDialog()
                        // Handler() binds to the main thread's looper, which works here because
                        // this subscriber runs in ThreadMode.MAIN.
                        Handler().postDelayed({
                            dialog.dismiss()
                        }, 2000)
                    } else {
                        startWithRoot(shopGoodsAddFragment)
                    }
                }
            }
        } else if ("materialAddSuccess" == event.tag) {
            refresh = true
            // The event value is turned into text. If that text is non-empty it is used as the
            // category for the reload; otherwise the stored category is used.
            val res = "${event.`val`}"
            if (!TextUtils.isEmpty(res)) {
                mPresenter?.getMaterialList(res)
            } else {
                mPresenter?.getMaterialList(category)
            }
        }
    }

    companion object {

        /**
         * The values that actionCode is matched against in onLazyInitView.
         */
        const val ACTION_NORMAL = 0x00
        const val ACTION_SINGLE_SELECT = 0x01
        const val ACTION_MULTI_SELECT = 0x02
    }
}
