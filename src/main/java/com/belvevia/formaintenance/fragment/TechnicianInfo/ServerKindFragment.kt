/*
 * Lets the user pick service kinds from five fixed string-resource labels. Names passed in through
 * setServerData start out checked. Confirming posts the checked names, joined by commas, on
 * EventBus as SERVER_KIND_CONFIRM and then pops the fragment. Checked state is kept in three
 * places: MapItems, checkNum and the adapter's shared isSelected map.
 */
package com.belvevia.formaintenance.fragment.TechnicianInfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.ServerKindAdapter
import com.belvevia.formaintenance.constant.Event
import com.belvevia.formaintenance.model.MessageEvent
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.utils.toast.ToastUtils
import org.greenrobot.eventbus.EventBus

class ServerKindFragment : ReplaceFragmentV4() {
    private var lv: ListView? = null
    private var mAdapter: ServerKindAdapter? = null
    /**
     * Comma-separated names to pre-check; an empty string means none.
     */
    private var tmpdata: String? = ""
    private var server_data: Array<String>? = null
    /**
     * Maps a row index to its checked label, or to "" once the row is unchecked.
     */
    private var MapItems: HashMap<Int, String>? = null
    private var MapItemsCheck: HashMap<Int, Boolean>? = null
    private var list: ArrayList<String>? = null
    /**
     * Number of checked rows; submitClick refuses to post while it is zero or less.
     */
    private var checkNum = 0
    private var contentView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        contentView = inflater.inflate(R.layout.qd_fragment_server_kind, container, false)

        return contentView
    }

    /**
     * Views are looked up here rather than in onCreateView; the confirm menu item routes to
     * submitClick.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        lv = contentView?.findViewById(R.id.lvServiceMode)
        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.setTitle(getString(R.string.tech_item11))
        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener { pop() }
        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.inflateMenu(R.menu.menu_confirm)
        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.menu?.findItem(R.id.menu_item_sure)?.setOnMenuItemClickListener {
            submitClick()
            true }
        initData(savedInstanceState)
    }

    /**
     * Must be called before lazy init, because InitSelectData reads tmpdata only once.
     */
    fun setServerData(server_data: String?) {
        tmpdata = server_data
    }

    fun initData(savedInstanceState: Bundle?) {
        MapItems = HashMap<Int, String>()
        MapItemsCheck = HashMap<Int, Boolean>()
        list = arrayListOf<String>(
            getString(R.string.tech_server_1),
            getString(R.string.tech_server_2),
            getString(R.string.tech_server_3),
            getString(R.string.tech_server_4),
            getString(R.string.tech_server_5)
        )
        val data = list!!
        mAdapter = ServerKindAdapter(data, context)
        lv!!.adapter = mAdapter
        // The row's ViewHolder comes from the view tag. Its checkbox is toggled, and the new state
        // is written to the adapter map, MapItems and checkNum.
        lv!!.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, i, l ->
            val holder = view.tag as ServerKindAdapter.ViewHolder
            holder.cb.toggle()
            val isSelected = ServerKindAdapter.getIsSelected()
            isSelected.put(i, holder.cb.isChecked)
            if (holder.cb.isChecked) {
                MapItems!![i] = holder.tv.text.toString()
                checkNum++
            } else {
                // An unchecked row keeps its key with "", which submitClick skips.
                MapItems!![i] = ""
                checkNum--
            }
        }
        InitSelectData()
    }

    private fun InitSelectData() {
        // Every row starts unchecked, so rows not named in tmpdata stay false.
        for (i in list!!.indices) {
            MapItemsCheck!![i] = false
        }
        //将已选项设置为选中；
        if (tmpdata != "") {
            // For example, "A,B," splits into ["A","B",""], and dropLastWhile removes the trailing
            // empty piece.
            server_data = tmpdata?.split(",".toRegex())?.dropLastWhile { it.isEmpty() }
                ?.toTypedArray()
            for (IsSelectedValue in server_data!!.indices) {
                for (ItemName in list!!.indices) {
                    // Labels must match exactly, and names that match no label are ignored.
                    if (server_data!![IsSelectedValue] == list!![ItemName]) {
                        MapItems!![ItemName] = list!![ItemName]
                        checkNum++
                        MapItemsCheck!![ItemName] = true
                        break
                    }
                }
            }
            ServerKindAdapter.setIsSelected(MapItemsCheck)
        }
    }

    private fun submitClick() {
        var Str = ""
        // With nothing checked, a toast is shown and the fragment stays open.
        if (checkNum <= 0) {
            ToastUtils.showToast(R.string.tech_select_serverkind_toast)
            return
        }
        // Each non-empty name is prefixed with a comma. For example, {0:"A",2:"C"} builds ",A,C",
        // and the substring below strips the first comma to give "A,C".
        for (Key in MapItems!!.keys) {
            if (MapItems!![Key] != "") {
                Str += "," + MapItems!![Key]
            }
        }
        if (Str.length > 0) {
            Str = Str.substring(1)
        }
        // The result is posted before pop, so listeners get it as the fragment closes.
        EventBus.getDefault()
            .post(MessageEvent(Str, Event.SERVER_KIND_CONFIRM))
        pop()
    }
}
