/*
 * This screen loads store scopes through the presenter, lets the user check entries, and on save
 * posts the chosen names as an event and pops itself. The caller sets scope, a comma-separated
 * list of names, before the view is created. onViewCreated then splits it into the adapter's
 * checked list, and only names that are still among the loaded rows survive the save.
 */
package com.belvevia.formaintenance.v4.personal.stroe.scope

import android.arch.lifecycle.Lifecycle
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.support.v7.widget.LinearLayoutManager

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.post
import com.belvevia.formaintenance.module.common.divider.DefaultDividerDecoration
import com.belvevia.formaintenance.module.common.repository.bean.StoreScopeData
import com.belvevia.formaintenance.module.common.transferdata.StoreScopeChangeEvent
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import io.reactivex.subjects.BehaviorSubject
import kotlinx.android.synthetic.main.mine_fragment_store_scope.*

class StoreScopeFragment : ReplaceFragmentV4(), IStoreScopeContract.IView {
    val presenter: StoreScopePresenter = StoreScopePresenter(this)
    lateinit var adapter: StoreScopeAdapter
    var scope: String? = null

    // A BehaviorSubject replays the latest event to late subscribers; ON_DESTROY is the only event
    // emitted here.
    private val lifecycleSubject: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> {
        return lifecycleSubject
    }

    override fun onDestroy() {
        lifecycleSubject.onNext(Lifecycle.Event.ON_DESTROY)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.mine_fragment_store_scope, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolBar.title = getString(R.string.store_item11)
        toolBar.setNavigationOnClickListener {
            pop()
        }
        toolBar.inflateMenu(R.menu.menu_save)
        toolBar.menu.findItem(R.id.menu_item_save).setOnMenuItemClickListener {
            save()
            true
        }
        adapter = StoreScopeAdapter(context!!)
        // For example, scope "A,B" gives [A, B]. A null scope leaves checkedItems null, so no row
        // can be checked.
        adapter.checkedItems = scope?.split(",")?.toMutableList()
        rvStoreScope.setLayoutManager(LinearLayoutManager(context))
        rvStoreScope.addItemDecoration(DefaultDividerDecoration(context))
        // Pull-to-refresh and the first load make the same presenter call, and showStoreScope
        // replaces the rows rather than appending to them.
        rvStoreScope.setRefreshListener {
            presenter.getStoreScope()
        }
        adapter.setOnItemClickListener { _, _, position, _ ->
            adapter.toggleChecked(adapter.getItem(position))
        }
        rvStoreScope.setAdapterWithProgress(adapter)
        presenter.getStoreScope()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.menu_item_save -> {
                save()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun showStoreScope(data: List<StoreScopeData>) {
        adapter.clear()
        adapter.addAll(data)
    }

    override fun showError() {
        rvStoreScope.showError()
    }

    override fun save() {
        // Intersecting with the loaded names drops saved names that are no longer offered: checked
        // [A, C] with rows A and B posts "A". A null checked list posts a null scope.
        StoreScopeChangeEvent(adapter.checkedItems?.intersect(adapter.allData.map { it.name })?.joinToString(",")).post()
        pop()
    }
}
