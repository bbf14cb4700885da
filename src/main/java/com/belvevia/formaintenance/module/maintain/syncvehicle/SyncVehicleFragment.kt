/*
 * Lists the vehicles from data.adaptationVehicle with checkboxes, all selected through a check-all
 * box in the options menu, and on save passes the vehicles left unchecked to the presenter. The
 * presenter calls back notifyApplyOtherVehicleDone, which posts EditSchemeDoneEvent on the default
 * EventBus. Order matters: data must be assigned before onViewCreated, and onCreateView builds the
 * adapter through initView before onViewCreated fills it. mLifecycleSubject emits ON_DESTROY from
 * onDestroy for anything that subscribed to it.
 */
package com.belvevia.formaintenance.module.maintain.syncvehicle

import android.arch.lifecycle.Lifecycle
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.adapter.MaintainSchemeSyncVehicleAdapter
import com.belvevia.formaintenance.module.common.transferdata.EditSchemeDoneEvent
import com.belvevia.formaintenance.module.common.transferdata.MaintainDetailsData
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.easyrecyclerview.EasyRecyclerView
import com.jallalor.easyrecyclerview.decoration.SpaceDecoration
import io.reactivex.subjects.BehaviorSubject
import org.greenrobot.eventbus.EventBus

class SyncVehicleFragment : ReplaceFragmentV4(), ISyncVehicleContract.IView, View.OnClickListener {

    private var mRecycleViewSyncVehicle: EasyRecyclerView? = null
    private var mBtnSave: Button? = null
    private var mSyncVehicleAdapter: MaintainSchemeSyncVehicleAdapter? = null

    /**
     * Built when the fragment is constructed, with this fragment as its view, so the presenter's
     * callbacks land in notifyApplyOtherVehicleDone.
     */
    val iPresenter = SyncVehiclePresenter(this)

    /**
     * Must be set by the caller before onViewCreated runs; it is read there for the list and again
     * in onClick for the scheme number.
     */
    var data: MaintainDetailsData? = null

    private val mLifecycleSubject: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> {
        // One subject is shared by all callers and receives this fragment's destroy.
        return mLifecycleSubject
    }

    override fun onDestroy() {
        // Emitted before super.onDestroy, so subscribers of the subject see the destroy event
        // first.
        mLifecycleSubject.onNext(Lifecycle.Event.ON_DESTROY)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent, so the root view gets no layout params from a container here.
        val view = inflater.inflate(R.layout.maintain_fragment_sync_vehicle, null, false)
        // Creates the adapter that onViewCreated fills, so it must run before onViewCreated.
        initView(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<CenterToolBar>(R.id.toolBar)?.title = "选择需要同步的车型"
        view.findViewById<CenterToolBar>(R.id.toolBar).inflateMenu(R.menu.menu_add)
        view.findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener {
            pop()
        }

        // Filled each time the view is created; a null data throws here.
        mSyncVehicleAdapter!!.addAll(data!!.adaptationVehicle)
    }

    private fun initView(view: View) {
        mRecycleViewSyncVehicle = view.findViewById<View>(R.id.recycle_view_sync_vehicle) as EasyRecyclerView
        mBtnSave = view.findViewById<View>(R.id.btn_save) as Button
        mBtnSave!!.setOnClickListener(this)
        mRecycleViewSyncVehicle!!.layoutManager = LinearLayoutManager(context)
        mRecycleViewSyncVehicle!!.addItemDecoration(SpaceDecoration(resources.getDimensionPixelSize(R.dimen.y15)))
        mSyncVehicleAdapter = MaintainSchemeSyncVehicleAdapter(context)
        mRecycleViewSyncVehicle!!.adapter = mSyncVehicleAdapter!!

        // 解决嵌套RecycleView滑动问题
        mRecycleViewSyncVehicle!!.recyclerView.setNestedScrollingEnabled(false)
        mRecycleViewSyncVehicle!!.recyclerView.setHasFixedSize(true)
    }

    private var mCbCheckAll: CheckBox? = null
    /**
     * The action view of the check-all menu item must be a CheckBox for the cast below to succeed.
     */
    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater?.inflate(R.menu.menu_checkall, menu)
        mCbCheckAll = menu?.findItem(R.id.menu_item_check_all)?.actionView as CheckBox
        mCbCheckAll!!.text = "全选 "
        // Toggling the box selects or clears every row at once.
        mCbCheckAll!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                mSyncVehicleAdapter!!.checkAll()
            } else {
                mSyncVehicleAdapter!!.unCheckAll()
            }
        }
        // Set after the listener is attached, so a change to checked goes through checkAll and
        // every vehicle starts selected.
        mCbCheckAll!!.isChecked = true
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_save -> {
                // Sends the unchecked rows, not the checked ones; the presenter treats these as
                // the vehicles not to sync.
                iPresenter.applyOtherVehicleToScheme(AppProperty.guid, data!!.sn, mSyncVehicleAdapter!!.unCheckedData)
            }
        }
    }

    override fun notifyApplyOtherVehicleDone() {
        // Does not pop this fragment; whatever handles EditSchemeDoneEvent decides what happens
        // next.
        EventBus.getDefault().post(EditSchemeDoneEvent())
    }

}
