package com.belvevia.formaintenance.v4.main.index

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessStatisticalData
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessStatisticalResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.MessageTypeCount
import com.belvevia.formaintenance.v4.base.widget.ShopCompleteDialog

/**
 * The home tab: the shop's figures (service orders, vehicle checks, page views) for a chosen time
 * range, today's at first; the unread messages; the city the shop is in, taken from the location
 * and reported to the server; and whether the server demands the store information be completed.
 */
class IndexFragment : BaseFragmentV4<IIndexContract.Presenter>(), IIndexContract.View {

    /** The time-range picker, built on the first tap of the range label. */
    var dialog: Dialog? = null

    private var locationClient: LocationClient? = null

    override fun createPresenter(): IIndexContract.Presenter? = IndexPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.v4_main_fragment_index, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvCity).text = getRepository().city
        view.findViewById<View>(R.id.tvTimeSelect).setOnClickListener(IndexFragmentOnViewCreatedClosure10(this))
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        val today = TimeUtils.timeSLot(0)
        mPresenter?.loadBusinessStatistical(today[0], today[1], UiObserver<BusinessStatisticalResp>(this, ""))
        mPresenter?.loadUnreadCount()
        mPresenter?.checkCompleteBusinessInfo()
        locateCity()
    }

    /** One location fix; its city, when known, is the shop's current city. */
    private fun locateCity() {
        val client = LocationClient(requireContext().applicationContext)
        client.registerLocationListener(object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation?) {
                client.stop()
                location?.city?.let { mPresenter?.submitCurrentCity(it) }
            }
        })
        locationClient = client
        client.start()
    }

    override fun showBusinessStatistical(data: BusinessStatisticalData?) {
        val root = view ?: return
        root.findViewById<TextView>(R.id.tvOrderCount).text = (data?.orderCount ?: 0).toString()
        root.findViewById<TextView>(R.id.tvDetectCount).text = (data?.detectCount ?: 0).toString()
        root.findViewById<TextView>(R.id.tvBrowseAmount).text = (data?.browseAmount ?: 0).toString()
    }

    override fun showUnreadCount(count: MessageTypeCount?) {
        val root = view ?: return
        val total = (count?.orderCount?.toIntOrNull() ?: 0) + (count?.businessCount ?: 0)
        root.findViewById<TextView>(R.id.tvUnreadCount).apply {
            text = total.toString()
            visibility = if (total > 0) View.VISIBLE else View.GONE
        }
    }

    override fun showCity(city: String) {
        view?.findViewById<TextView>(R.id.tvCity)?.text = city
    }

    override fun showCompleteBusinessInfo() {
        ShopCompleteDialog.tipCompleteInfo().subscribe({}, {})
    }

    override fun onDestroyView() {
        locationClient?.stop()
        dialog?.dismiss()
        super.onDestroyView()
    }
}
