/*
 * Shows a searchable, letter-indexed list of cities read from the city-picker library's database,
 * with a header entry for the device's current location. onViewCreated runs initData, initView and
 * initLocation in that order. The adapters must exist before the views attach them, and location
 * results are pushed into the city adapter. A pick from either the full list or the search results
 * goes through back, which hands the name to onPicker, posts it on the default EventBus under the
 * "city" tag, and pops this fragment.
 */
package com.belvevia.formaintenance.activity.common

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.torvivo.LocationUtils
import com.torvivo.MapAddressBean
import com.zaaach.citypicker.adapter.CityListAdapter
import com.zaaach.citypicker.adapter.ResultListAdapter
import com.zaaach.citypicker.db.DBManager
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.utils.StringUtils
import com.zaaach.citypicker.view.SideLetterBar
import org.greenrobot.eventbus.EventBus

class CityPickerFragment : ReplaceFragmentV4(), View.OnClickListener {
    private var contentView: View? = null
    internal var mListView: ListView? = null
    internal var mResultListView: ListView? = null
    private var mLetterBar: SideLetterBar? = null
    internal var mCityAdapter: CityListAdapter? = null
    internal var mResultAdapter: ResultListAdapter? = null
    private var searchBox: EditText? = null
    internal var clearBtn: ImageView? = null
    private var backBtn: ImageView? = null
    internal var emptyView: ViewGroup? = null
    internal var dbManager: DBManager? = null
    private var mAllCities: List<City>? = null


    /**
     * Optional callback set by the host. It is invoked with the chosen city name before the
     * fragment pops.
     */
    var onPicker: ((String) -> Unit)? = null

    internal var locationUtils: LocationUtils? = null


    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent and kept in contentView, because initView looks up every child
        // through it after onCreateView returns.
        contentView = inflater.inflate(com.zaaach.citypicker.R.layout.cp_activity_city_list, null, false)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: initView binds mCityAdapter and mResultAdapter, which initData creates,
        // and the callbacks from initLocation call mCityAdapter.
        initData()
        initView()
        initLocation()
    }

    /**
     * Builds a location client and stores it so onLocateClick can restart it. On success it
     * reduces the address to one string with StringUtils.extractLocation, using the city and
     * district; on error it marks locating as failed.
     */
    private fun initLocation() {
        val builder = LocationUtils.builder()
                .addressResult(object : LocationUtils.GetMapAddressResult {
                    override fun address(bean: MapAddressBean?) {
                        // bean!! throws if the library reports success with a null address.
                        val city = StringUtils.extractLocation(bean!!.city,
                                bean.district)
                        // 888: located successfully
                        mCityAdapter!!.updateLocateState(888, city)
                    }
                })
                .error(object : LocationUtils.LocationError {
                    override fun onError() {
                        // 666: locating failed
                        mCityAdapter!!.updateLocateState(666, null)
                    }
                })
        // activity!! needs the fragment to be attached; this runs from onViewCreated, when it is.
        locationUtils = builder.build(activity!!)
        locationUtils?.startLocation()
    }

    private fun initData() {
        dbManager = DBManager(activity!!)
        // copyDBFile is called before allCities, so the query reads the database this manager has
        // prepared.
        dbManager?.copyDBFile()
        mAllCities = dbManager!!.allCities
        mCityAdapter = CityListAdapter(activity, mAllCities)

        mCityAdapter?.setOnCityClickListener(object : CityListAdapter.OnCityClickListener {
            override fun onCityClick(name: String) {
                back(name)
            }

            // Tapping the location entry first shows the in-progress state, then restarts the
            // client built in initLocation. If locationUtils is still null, only the state
            // changes.
            override fun onLocateClick() {
                if (mCityAdapter != null) {
                    // 111: locating in progress
                    mCityAdapter!!.updateLocateState(111, null)
                }
                if (locationUtils != null) {
                    locationUtils!!.startLocation()
                }
            }
        })

        // Starts with no data; afterTextChanged fills it through changeData.
        mResultAdapter = ResultListAdapter(activity, null)


    }


    private fun initView() {
        mListView = contentView?.findViewById<View>(com.zaaach.citypicker.R.id.listview_all_city) as ListView?
        mListView?.setAdapter(mCityAdapter)

        val overlay = contentView?.findViewById<View>(com.zaaach.citypicker.R.id.tv_letter_overlay) as TextView?
        mLetterBar = contentView?.findViewById<View>(com.zaaach.citypicker.R.id.side_letter_bar) as SideLetterBar?
        mLetterBar?.setOverlay(overlay)
        mLetterBar?.setOnLetterChangedListener(object : SideLetterBar.OnLetterChangedListener {

            override fun onLetterChanged(letter: String?) {
                // Asks the adapter for the row of the touched letter and jumps the list to it.
                val position = mCityAdapter!!.getLetterPosition(letter)
                mListView?.setSelection(position)
            }
        })

        searchBox = contentView?.findViewById<View>(com.zaaach.citypicker.R.id.et_search) as EditText?
        searchBox?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Runs the database search on every change. Empty text hides the clear button, the
            // empty view and the result list. A null or zero-size result shows the empty view and
            // does not call changeData, so the adapter keeps its previous rows.
            override fun afterTextChanged(s: Editable) {
                val keyword = s.toString()
                if (TextUtils.isEmpty(keyword)) {
                    clearBtn?.visibility = View.GONE
                    emptyView?.visibility = View.GONE
                    mResultListView?.visibility = View.GONE
                } else {
                    clearBtn?.visibility = View.VISIBLE
                    mResultListView?.visibility = View.VISIBLE
                    val result = dbManager?.searchCity(keyword)
                    if (result == null || result.size == 0) {
                        emptyView?.visibility = View.VISIBLE
                    } else {
                        emptyView?.visibility = View.GONE
                        mResultAdapter?.changeData(result)
                    }
                }
            }
        })

        // Looked up after the watcher is registered. That works because afterTextChanged runs only
        // on later edits, when emptyView, mResultListView and clearBtn are already assigned.
        emptyView = contentView?.findViewById<View>(com.zaaach.citypicker.R.id.empty_view) as ViewGroup?
        mResultListView = contentView?.findViewById<View>(com.zaaach.citypicker.R.id.listview_search_result) as ListView?
        mResultListView?.setAdapter(mResultAdapter)
        // Passes the name of the City at the tapped position; the !! throws if the adapter returns
        // no item there.
        mResultListView?.setOnItemClickListener { _, _, position, _ -> back(mResultAdapter?.getItem(position)!!.name) }

        clearBtn = contentView?.findViewById<View>(com.zaaach.citypicker.R.id.iv_search_clear) as ImageView?
        backBtn = contentView?.findViewById<View>(com.zaaach.citypicker.R.id.back) as ImageView?


        clearBtn?.setOnClickListener(this)
        backBtn?.setOnClickListener(this)
    }


    /**
     * The callback and the event both receive the name before pop removes the fragment.
     */
    private fun back(city: String) {
        val data = Bundle()
        data.putString(KEY_PICKED_CITY, city)
        onPicker?.invoke(city)
        EventBus.getDefault().post(EvenTag.build("city", city))
        pop()
    }

    override fun onClick(v: View) {
        when (v.id) {
            com.zaaach.citypicker.R.id.iv_search_clear -> {
                // Setting empty text also fires afterTextChanged, which hides the same three
                // views.
                searchBox?.setText("")
                clearBtn?.setVisibility(View.GONE)
                emptyView?.setVisibility(View.GONE)
                mResultListView?.setVisibility(View.GONE)
            }
            com.zaaach.citypicker.R.id.back ->
                pop()
        }
    }


    companion object {

        /**
         * Key under which back stores the picked name.
         */
        const val KEY_PICKED_CITY = "picked_city"
    }
}
