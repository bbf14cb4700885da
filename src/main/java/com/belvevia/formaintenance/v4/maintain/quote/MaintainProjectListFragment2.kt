/*
 * Shows a two-pane picker: a list of categories and, beside it, the projects of the selected
 * category. It hands the chosen project back through onProjectPicker and then closes the page.
 * Once the view is lazily initialised, the presenter loads scheme detail. On success the
 * categories fill categoryList, the first one is selected, and its dis entries are copied into
 * projectList. Both adapters wrap these same two lists, so every change mutates them in place and
 * then calls notifyDataSetChanged.
 */
package com.belvevia.formaintenance.v4.maintain.quote

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.common.adapter.MaintainCategoryAdapter
import com.belvevia.formaintenance.module.common.adapter.MaintainProjectAdapter
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.goods.initMaterialDataCateAndProjectName2
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeBean
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeCateBean
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeProject
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.SelfSchemeVehicles
import com.belvevia.formaintenance.v4.maintain.NewMaintainSchemeDetailContract
import com.belvevia.formaintenance.v4.maintain.NewMaintainSchemeDetailPresenter
import com.belvevia.formaintenance.view.divider.BaseDecoration
import kotlinx.android.synthetic.main.qd_frag_maintain_scheme_project_choose.*

class MaintainProjectListFragment2: BaseFragmentV4<NewMaintainSchemeDetailContract.Presenter>(),
    NewMaintainSchemeDetailContract.View {

    // Both adapters stay null until onLazyInitView builds them, so setListener must run after that
    // point.
    internal var categoryAdapter: MaintainCategoryAdapter? = null
    internal var projectAdapter: MaintainProjectAdapter? = null
    // Called with the picked or custom project just before pop(); if it is unset, the pick is
    // dropped.
    var onProjectPicker:((MaintainSchemeProject)->Unit)? = null
    // Shared by reference with categoryAdapter and projectAdapter, so it is cleared and refilled,
    // never reassigned.
    private val categoryList: ArrayList<MaintainSchemeCateBean> = ArrayList()
    private val projectList: ArrayList<MaintainSchemeProject> = ArrayList()
    // The currently selected category. It is null until a load succeeds with at least one category
    // or the user taps one.
    internal var mCategoryBean: MaintainSchemeCateBean? = null

    override fun createPresenter(): NewMaintainSchemeDetailContract.Presenter? {
        return NewMaintainSchemeDetailPresenter()
    }

    override fun initRootView(): Any {
        return R.layout.qd_frag_maintain_scheme_project_choose
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Stays on the loading view until one of the success, empty or error callbacks switches
        // the layout.
        layoutSmart.showLoadingView()
        toolBar?.setTitle("项目选择")
        toolBar?.setNavigationOnClickListener {
            pop()
        }
        // The divider colour needs the host activity; a detached fragment throws
        // NullPointerException here.
        rvCategory.addItemDecoration(
                BaseDecoration.create(activity?.let {
                    ContextCompat.getColor(it, R.color.qd_page_bg)
                } ?: throw NullPointerException(), 0)
        )
        rvCategory.layoutManager = LinearLayoutManager(activity)
        categoryAdapter = MaintainCategoryAdapter(categoryList)
        rvCategory.adapter = categoryAdapter

        rvProjects.addItemDecoration(
                BaseDecoration.create(activity?.let {
                    ContextCompat.getColor(it, R.color.qd_page_bg)
                } ?: throw NullPointerException(), 0)
        )
        rvProjects.layoutManager = LinearLayoutManager(activity)
        projectAdapter = MaintainProjectAdapter(projectList)
        rvProjects.adapter = projectAdapter

        // Runs after both adapters exist; its safe calls would otherwise silently skip the footer
        // and the click listeners.
        setListener()
        mPresenter?.getMaintainSchemeDetail("")
    }

    @SuppressLint("InflateParams")
    private fun setListener() {
        // Footer row below the project list. Its divider is hidden, and tapping it opens the
        // new-project dialog.
        val inflate = LayoutInflater.from(activity).inflate(R.layout.qd_footer_maintian_add_project,null)
        inflate.findViewById<View>(R.id.viewDivider).visibility = View.GONE
        inflate.setOnClickListener {
            CommonDialogHelper.builder(
            ).withContext(activity
            ).build().showNewProjectDialog(object : CommonDialogHelper.OnEidtResultListener {
                override fun onResult(inputMsg: String?) {
                    //添加一个自定义项目
                    val maintainSchemeProject = MaintainSchemeProject(0, inputMsg, null, 1, false, mCategoryBean?.min, mCategoryBean?.mit)
                    onProjectPicker?.invoke(maintainSchemeProject)
                    pop()
                }
            })
        }

        projectAdapter?.addFooterView(inflate)
        // Moves the single open flag to the tapped row. For example, tapping index 2 while index 0
        // is open leaves only index 2 true. projectList is then replaced by that row's dis, or
        // left empty if dis is null.
        categoryAdapter?.setOnItemClickListener { _, _, i ->
            categoryList.forEach { it.openList = false }//更新选中状态
            mCategoryBean = categoryList[i]
            categoryList[i].openList = true//更新选中状态
            projectList.clear()//更新项目列表
            categoryList[i].dis?.let {
                for (item in it) {
                    projectList.add(item)
                }
            }
            categoryAdapter?.notifyDataSetChanged()
            projectAdapter?.notifyDataSetChanged()
        }

        projectAdapter?.setOnItemClickListener { _, _, i ->
            onProjectPicker?.invoke(projectList[i])
            pop()
        }

    }

    override fun getMaintainSchemeDetailSuccess(data: MaintainSchemeBean) {
        layoutSmart.showNormal()
        // Runs before items are read, so the copied categories reflect whatever it changes on
        // data.
        data.initMaterialDataCateAndProjectName2()
        // When items is null, both lists keep their previous contents, but the adapters are still
        // notified.
        data.items?.let {
            categoryList.clear()
            categoryList.addAll(it)
            // An empty category list leaves mCategoryBean and projectList unchanged.
            if (categoryList.size > 0) {
                categoryList.forEach { it.openList = false }
                mCategoryBean = categoryList[0]
                categoryList[0].openList = true
                projectList.clear()
                categoryList[0].dis?.let { cp ->
                    for (item in cp) {
                        projectList.add(item)
                    }
                }
            }
        }
        categoryAdapter?.notifyDataSetChanged()
        projectAdapter?.notifyDataSetChanged()
    }

    override fun getMaintainSchemeDetailEmpty() {
        layoutSmart.showEmptyView()
    }

    override fun getMaintainSchemeDetailError() {
        layoutSmart.showErrorView()
    }

    override fun getSelfSchemeVehicleLimitSuccess(data: List<SelfSchemeVehicles>) {

    }

    override fun getSelfSchemeVehicleLimitError(message: String) {

    }

}
