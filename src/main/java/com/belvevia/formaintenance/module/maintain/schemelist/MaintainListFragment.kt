/*
 * Shows a refreshable list of maintenance schemes and hands user actions to a presenter or to
 * other screens. onCreateView finds the list view. onViewCreated then sets up the toolbar and
 * adapter, registers with EventBus and asks the presenter for the list. The presenter answers
 * through the view methods below, which fill, update, trim or fail the list, or open the details
 * screen. Lifecycle events go out through a BehaviorSubject the presenter can read. EventBus
 * registration lasts from onViewCreated to onDestroyView, so events reach the fragment only while
 * its view exists.
 */
package com.belvevia.formaintenance.module.maintain.schemelist

import android.arch.lifecycle.Lifecycle
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.Params
import com.belvevia.formaintenance.app.create
import com.belvevia.formaintenance.app.postSticky
import com.belvevia.formaintenance.module.common.adapter.MaintainSchemesAdapter
import com.belvevia.formaintenance.module.common.divider.DefaultDividerDecoration
import com.belvevia.formaintenance.module.common.repository.bean.LoadSchemeVehicleListResp
import com.belvevia.formaintenance.module.common.transferdata.EditSchemeDoneEvent
import com.belvevia.formaintenance.module.common.transferdata.MaintainDetailsData
import com.belvevia.formaintenance.module.common.transferdata.TakeEffectSchemeEvent
import com.belvevia.formaintenance.module.maintain.details.MaintainDetailsFragment
import com.belvevia.formaintenance.module.maintain.newscheme.NewMaintainFragment
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.jallalor.arch.framework.fragment.style
import com.jallalor.easyrecyclerview.EasyRecyclerView

import io.reactivex.subjects.BehaviorSubject

import kotlinx.android.synthetic.main.maintain_fragment_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MaintainListFragment : ReplaceFragmentV4(), IMaintainListContract.IView {

    /**
     * A BehaviorSubject replays its latest value to new subscribers; only ON_DESTROY is ever
     * pushed into it, in onDestroy.
     */
    private val mLifecycleSubject: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    val iPresenter = MaintainListPresenter(this)

    internal lateinit var mAdapter: MaintainSchemesAdapter
    private lateinit var mRecycleViewMaintainList: EasyRecyclerView
    /**
     * Guards the toolbar menu so repeated showSchemeList calls, such as one per pull-to-refresh,
     * add the add item only once.
     */
    private var isShowAddView: Boolean = false

    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> =
        mLifecycleSubject

    override fun onDestroy() {
        // Emitted before the superclass runs its own teardown.
        mLifecycleSubject.onNext(Lifecycle.Event.ON_DESTROY)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null parent, the root's layout params from the XML are not applied.
        val view = inflater.inflate(R.layout.maintain_fragment_list, null, false)
        initView(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolBar?.setTitle(getString(R.string.maintain_title_list))
        toolBar?.setNavigationOnClickListener { pop() }

        // Paired with the unregister in onDestroyView; EventBus rejects a second register of the
        // same subscriber, so the two must stay balanced.
        EventBus.getDefault().register(this)

        mAdapter = MaintainSchemesAdapter(context)
        mRecycleViewMaintainList.layoutManager = LinearLayoutManager(activity)
        mRecycleViewMaintainList.addItemDecoration(DefaultDividerDecoration(context))
        mRecycleViewMaintainList.itemAnimator = DefaultItemAnimator()
        // Pull-to-refresh reloads the whole list, and showSchemeList then clears and refills the
        // adapter.
        mRecycleViewMaintainList.setRefreshListener { iPresenter.loadSchemeVehicleList() }

        // A click only asks the presenter for details, using the item's sn and vn; the screen
        // opens later through gotoMaintainDetails.
        mAdapter.setOnItemClickListener { _, _, position, _ ->
            val item = mAdapter.getItem(position)
            val data = item.data
            iPresenter.loadSchemeVehicleDetails(data.sn, data.vn)
        }
        mAdapter.setCallBack(MaintainListFragmentSchemeCallBack(this))
        mRecycleViewMaintainList.setAdapterWithProgress(mAdapter)

        // First load; until showSchemeList arrives, the add menu item is not shown.
        iPresenter.loadSchemeVehicleList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        println("##MaintainListFragment.onDestroyView")
        EventBus.getDefault().unregister(this)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.menu_item_add -> {
                gotoMaintainAdd()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun gotoMaintainAdd() {
        val fragment = NewMaintainFragment()
        fragment.style { R.style.AppThemeV4_Light }
        startWithRoot(fragment)
    }

    private fun initView(view: View) {
        mRecycleViewMaintainList = view.findViewById<View>(R.id.recycle_view_maintain_list) as EasyRecyclerView
    }

    override fun showSchemeList(schemeList: List<LoadSchemeVehicleListResp.BrandScheme>) {
        if (!isShowAddView) {
            toolBar.inflateMenu(R.menu.menu_add)
            val addItem = toolBar.menu.findItem(R.id.menu_item_add)
            addItem.title = "\u65b0\u589e"
            addItem.setOnMenuItemClickListener {
                gotoMaintainAdd()
                true
            }
            isShowAddView = true
        }
        // Clears before adding, so each load replaces the list instead of appending to it.
        mAdapter.clear()
        mAdapter.addAllScheme(schemeList)
    }

    /**
     * Changes the item's state in place and rebinds only that row; position must still be valid in
     * the adapter.
     */
    override fun notifyItemChanged(position: Int, state: Int) {
        val item = mAdapter.getItem(position)
        val data = item.data
        data.state = state

        mAdapter.closeItem(position)
        mAdapter.notifyItemChanged(position)
    }

    override fun notifyItemRemoved(position: Int, state: Int) {
        mAdapter.closeItem(position)
        mAdapter.remove(position)

        // After removing the row locally, the list is set refreshing, the same call the edit and
        // take-effect events use.
        mRecycleViewMaintainList.setRefreshing(true, true)
    }

    override fun gotoMaintainDetails(data: MaintainDetailsData) {
        // The data is posted under the key "maintain_details" before the details fragment starts,
        // so the reader must use the same key.
        Params.create().putParam("maintain_details", data).postSticky()
        val fragment = MaintainDetailsFragment()
        fragment.style { R.style.AppThemeV4_Light }
        startWithRoot(fragment)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditSchemeDoneEvent(event: EditSchemeDoneEvent) {
        mRecycleViewMaintainList.setRefreshing(true, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTakeEffectSchemeEvent(event: TakeEffectSchemeEvent) {
        // Passes this class to finishTop, then refreshes the list.
        finishTop(MaintainListFragment::class.java, false)
        mRecycleViewMaintainList.setRefreshing(true, true)
    }

    override fun showError() {
        // Replaces the list content with the error view.
        mRecycleViewMaintainList.showError()
    }
}
