/*
 * Deprecated page that lists material categories and hands the tapped one back to its opener. On
 * lazy init, it shows a loading state, binds an adapter to the shared datas list, and asks the
 * presenter to load. The presenter's callbacks switch layoutSmart between the normal, empty and
 * error states. A tap calls onCatePicker with the chosen item and then pops the page.
 */
package com.belvevia.formaintenance.v4.personal.shopgoods

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.MaterialCategoryAdapter
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.goods.ShopProductCategory
import kotlinx.android.synthetic.main.qd_frag_material_category_list.*

/**
 * 获取材料分类的Fragment
 */
@Deprecated("使用Dialog替代页面")
class MaterialCategoryFragment : BaseFragmentV4<MaterialCategoryContract.Presenter>(), MaterialCategoryContract.View {
    override fun createPresenter(): MaterialCategoryContract.Presenter? = MaterialCategoryPresenter()
    // This same list instance is given to the adapter, so filling it and notifying is how rows
    // appear.
    private val datas = ArrayList<ShopProductCategory>()
    private var adapter: MaterialCategoryAdapter? = null
    // Set by the opener before an item is tapped. If it is null, a tap only pops the page.
    var onCatePicker: ((ShopProductCategory) -> Unit)? = null

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.qd_frag_material_category_list, null)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The loading state is shown first and replaced by whichever of the three callbacks the
        // presenter fires.
        layoutSmart.showLoadingView()
        toolBar?.setTitle("材料分类")
        toolBar?.setNavigationOnClickListener { pop() }
        adapter = MaterialCategoryAdapter(datas)
        GuiHelper.builder().initRecycleView2(activity, recycleView, adapter)
        adapter?.setOnItemClickListener { _, _, position ->
            onCatePicker?.invoke(datas[position])
            pop()
        }
        // Requested last, so the adapter and click handler exist before any result arrives.
        mPresenter?.getMaterialCategoryList()
    }

    override fun getMaterialCategoryListSuccess(data: List<ShopProductCategory>) {
        layoutSmart.showNormal()
        // Appends without clearing, so each success adds its items after any already in the list.
        datas.addAll(data)
        adapter?.notifyDataSetChanged()
    }

    override fun getMaterialCategoryListEmpty() {
        layoutSmart.showEmptyView()
    }

    override fun getMaterialCategoryListError() {
        layoutSmart.showErrorView()
    }

}
