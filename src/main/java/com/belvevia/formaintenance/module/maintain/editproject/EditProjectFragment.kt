/*
 * Shows a maintenance scheme's items in two lists, template items and user-defined ones, where the
 * user ticks which ones apply, adds custom items through a text dialog or clears every tick. The
 * caller sets items and data before the view is created, because onViewCreated splits items
 * between the two adapters built in initView. On Next, the chosen items go to EditProjectPresenter
 * together with the scheme's sn, and gotoProjectDetailEdit opens the details screen. While the
 * view exists the fragment is registered on EventBus, so an EditSchemeDoneEvent pops it.
 */
package com.belvevia.formaintenance.module.maintain.editproject

import android.arch.lifecycle.Lifecycle
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.dialog.EditTextDlg
import com.belvevia.formaintenance.module.common.adapter.MaintainSchemeProjectsAdapter
import com.belvevia.formaintenance.module.common.divider.DefaultDividerDecoration
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean
import com.belvevia.formaintenance.module.common.transferdata.EditSchemeDoneEvent
import com.belvevia.formaintenance.module.common.transferdata.MaintainDetailsData
import com.belvevia.formaintenance.module.common.util.DialogUtils
import com.belvevia.formaintenance.module.maintain.editprojectdetails.EditProjectDetailsFragment
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.easyrecyclerview.EasyRecyclerView
import com.jallalor.utils.toast.ToastUtils

import io.reactivex.subjects.BehaviorSubject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EditProjectFragment : ReplaceFragmentV4(), IEditProjectContract.IView, View.OnClickListener {
    /**
     * BehaviorSubject keeps the last lifecycle event it received and replays it to new
     * subscribers; getLifecycleSubject hands it to the contract.
     */
    private val lifecycleSubject: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> = lifecycleSubject

    override fun onDestroy() {
        // ON_DESTROY is emitted before super.onDestroy, so subscribers tied to this subject are
        // told while the fragment still exists.
        lifecycleSubject.onNext(Lifecycle.Event.ON_DESTROY)
        super.onDestroy()
    }

    /**
     * Built when the fragment is constructed, with this fragment passed as the contract view, so
     * it is ready before any click.
     */
    val iPresenter = EditProjectPresenter(this)
    private var mRecycleViewProjectTemplate: EasyRecyclerView? = null
    private var mRecycleViewProjectCustom: EasyRecyclerView? = null
    private var mBtnNext: Button? = null
    private var mIvAdd: ImageView? = null
    private var mIvClear: ImageView? =null
    private var mTemplateAdapter: MaintainSchemeProjectsAdapter? = null
    private var mCustomAdapter: MaintainSchemeProjectsAdapter? = null
    /**
     * Input list, read once in onViewCreated; if it is still null at that point, both lists start
     * empty.
     */
    public var items: List<MaintainItemBean>? = null
    /**
     * Needed by saveSchemeItems for its sn, and passed on to the details fragment; Next throws if
     * it was never set.
     */
    public var data: MaintainDetailsData? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null root and attachToRoot false, the layout is returned unattached and the
        // fragment framework adds it to the container.
        val view: View = inflater.inflate(R.layout.maintain_fragment_editproject, null, false)
        initView(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getView() is not null here, because onCreateView has just returned the inflated view.
        getView()!!.findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("项目详情编辑")
        getView()!!.findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener {
            pop()
        }
        if (items != null){
            val templateItems:MutableList<MaintainItemBean> = mutableListOf()
            val customItems:MutableList<MaintainItemBean> = mutableListOf()
            for (item in items!!) {
                // Each item goes to exactly one list; for example, [A template, B custom, C
                // template] gives template [A, C] and custom [B].
                if (item.isUserDefinedItem())
                  customItems.add(item)
                else
                  templateItems.add(item)
            }
            showTemplateItems(templateItems)
            showCustomItems(customItems)
        }
        // Registered here and unregistered in onDestroyView, so onEditSchemeDoneEvent is only
        // delivered while the view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this);
    }
    override fun showTemplateItems(data: List<MaintainItemBean>) {
        // Clears first, so a second call replaces the list instead of appending to it.
        mTemplateAdapter!!.clear()
        mTemplateAdapter!!.addAll(data)
    }

    override fun showCustomItems(data: List<MaintainItemBean>) {
        mCustomAdapter!!.clear()
        mCustomAdapter!!.addAll(data)
    }

    /*
    * 添加一个自定义项目
     */
    override fun addCustomItem(itemName: String) {
        // Only the empty string is rejected here; any other text goes on to the duplicate check.
        if (TextUtils.isEmpty(itemName)) {
            ToastUtils.showToast("项目名称不能为空")
            return
        }
        //检测是否存在
        var exists: Boolean = false
        // The name is compared with exact, case-sensitive equality against both lists, so "Oil"
        // and "oil" can both exist; if a match is found here, the custom list is not scanned.
        for (i in 0 until mTemplateAdapter!!.count) {
            if (itemName == mTemplateAdapter!!.getItem(i).name) {
                exists = true
                break
            }
        }
        if (!exists) {
            for (i in 0 until mCustomAdapter!!.count) {
                if (itemName == mCustomAdapter!!.getItem(i).name) {
                    exists = true
                    break
                }
            }

        }
        if (exists) {
            ToastUtils.showToast("该保养项目已存在")
            return
        }
        //构建模型对象
        var maintainItemBean: MaintainItemBean = MaintainItemBean()
        maintainItemBean.name = itemName
        // The new item is only added to the custom adapter; it reaches the presenter only when
        // saveSchemeItems collects it.
        maintainItemBean.userDefinedItem = 1
        mCustomAdapter!!.add(maintainItemBean)
    }

    /*
    * 清除选择状态
     */
    override fun clear() {
        // Resets all four apply flags on every item in both lists but removes no items; the two
        // notifyDataSetChanged calls then redraw the rows.
        for (i in 0 until mTemplateAdapter!!.count) {
            val item: MaintainItemBean = mTemplateAdapter!!.getItem(i);
            item.setApplyToFirst(false)
            item.setApplyToSmall(false);
            item.setApplyToBig(false);
            item.setApplyToCustom(false);
        }
        for (i in 0 until mCustomAdapter!!.count) {
            val item: MaintainItemBean = mCustomAdapter!!.getItem(i);
            item.setApplyToFirst(false)
            item.setApplyToSmall(false);
            item.setApplyToBig(false);
            item.setApplyToCustom(false);
        }
        mTemplateAdapter!!.notifyDataSetChanged();
        mCustomAdapter!!.notifyDataSetChanged();
    }

    private fun initView(view: View) {
        mRecycleViewProjectTemplate = view.findViewById<View>(R.id.recycle_view_project_template) as EasyRecyclerView
        mRecycleViewProjectCustom = view.findViewById<View>(R.id.recycle_view_project_custom) as EasyRecyclerView
        mIvAdd = view.findViewById<View>(R.id.iv_add) as ImageView
        mIvClear = view.findViewById<View>(R.id.ivClear) as ImageView
        mBtnNext = view.findViewById<View>(R.id.btn_next) as Button
        mBtnNext!!.setOnClickListener(this)
        mIvAdd!!.setOnClickListener(this)
        mIvClear!!.setOnClickListener(this)
        // The adapters are created here, so the show, add and clear methods must not run before
        // onCreateView.
        mTemplateAdapter = MaintainSchemeProjectsAdapter(context);
        mCustomAdapter = MaintainSchemeProjectsAdapter(context);
        //模板保养项目
        var templayoutManager: LinearLayoutManager = LinearLayoutManager(context)
        mRecycleViewProjectTemplate!!.setLayoutManager(templayoutManager)
        mRecycleViewProjectTemplate!!.addItemDecoration(DefaultDividerDecoration(context));
        mRecycleViewProjectTemplate!!.setItemAnimator(DefaultItemAnimator());
        mRecycleViewProjectTemplate!!.recyclerView.setHasFixedSize(true)
        // Turns off nested scrolling on this inner RecyclerView; the custom list below is set up
        // the same way.
        mRecycleViewProjectTemplate!!.recyclerView.setNestedScrollingEnabled(false);
        mRecycleViewProjectTemplate!!.setAdapter(mTemplateAdapter!!)

        //自定义保养项目
        val cunglayoutManager: LinearLayoutManager = LinearLayoutManager(context)
        mRecycleViewProjectCustom!!.setLayoutManager(cunglayoutManager)
        mRecycleViewProjectCustom!!.addItemDecoration(DefaultDividerDecoration(context));
        mRecycleViewProjectCustom!!.setItemAnimator(DefaultItemAnimator());
        mRecycleViewProjectCustom!!.recyclerView.setHasFixedSize(true)
        mRecycleViewProjectCustom!!.recyclerView.setNestedScrollingEnabled(false);
        mRecycleViewProjectCustom!!.setAdapter(mCustomAdapter!!)

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_next -> {//下一步
                saveSchemeItems();
            }
            R.id.ivClear -> clear()
            // The input listener dismisses the dialog and then runs the duplicate-checked add; the
            // second listener does nothing.
            R.id.iv_add -> DialogUtils.showAddCustomMaintainItemDialog(activity, object : EditTextDlg.OnInputListener() {
                override fun onInput(dialog: DialogInterface, which: Int, text: String) {
                    dialog.dismiss()
                    addCustomItem(text)
                }
            }, DialogInterface.OnClickListener { _, _ -> })
        }
    }

    private fun saveSchemeItems() {
        // Template items come first, then custom ones, and adapter order is kept within each
        // group.
        var items = mutableListOf<MaintainItemBean>()
        var hasSelectItems = 0;
        for (i in 0 until mTemplateAdapter!!.count) {
            var item: MaintainItemBean = mTemplateAdapter!!.getItem(i);
            if (item.isApply()) {
                hasSelectItems++;
                items.add(item)
            } else {
                // An unticked item is still sent when it already has an id. Example: template [A
                // ticked, B unticked with id 5, C unticked without id] and custom [D ticked] gives
                // [A, B, D] and a count of 2.
                if (item.id != null) {//未勾选但已有id的项目也保留
                    items.add(item);
                }
            }
        }
        for (i in 0 until mCustomAdapter!!.count) {
            var item: MaintainItemBean = mCustomAdapter!!.getItem(i);
            if (item.isApply()) {
                hasSelectItems++;
                items.add(item);
            } else {
                if (item.id != null) { //未勾选但已有id的项目也保留
                    items.add(item);
                }
            }
        }
        // Only ticked items count, so a list that holds only unticked items with an id still shows
        // the toast and sends nothing.
        if (hasSelectItems <= 0) {
            ToastUtils.showToast("您至少需要选择一个项目");
        } else {
            var guid = AppProperty.guid
            var schemeSN = data!!.sn
            iPresenter.addEditSchemeItem(guid, schemeSN, items)
        }
    }

    /*
    * 跳转到项目详情
     */
    override fun gotoProjectDetailEdit(data: List<MaintainItemBean>) {
        var projectto = EditProjectDetailsFragment();
        // The details screen receives the list the presenter passes back, along with the same
        // MaintainDetailsData this fragment holds.
        projectto.maintainItems = data
        projectto.data = this.data
        projectto.style { }
        startWithRoot(projectto);
    }


    /**
     * ThreadMode.MAIN delivers the event on the main thread, so pop() runs on the UI thread
     * whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEditSchemeDoneEvent(event: EditSchemeDoneEvent){
        pop()
    }
}
