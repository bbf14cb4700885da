/*
 * Home tab of the main screen. On view creation it shows the stored city, wires the time-range,
 * message, scan and dashboard clicks, attaches the order-done presenter and registers with
 * EventBus. onDestroyView undoes each of these. The lazy init loads today's figures, the unread
 * count and the store-info check, and starts one location request whose city is sent to the
 * presenter. Presenter results arrive through the show methods. A scanned code goes from
 * onActivityResult to fetchGrabCheck, and then to gotoOrderDetails or, on error, to
 * showErrorRQcoder.
 */
package com.belvevia.formaintenance.v4.main.index

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.common.RQCoderResultActivity
import com.belvevia.formaintenance.module.main.order.knotorder.KnotCodeOrderDetailsFragment
import com.belvevia.formaintenance.module.main.order.knotorder.REQ_KNOT_CODE
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.KEY_REQ_CODE
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.getKnotCodeResult
import com.belvevia.formaintenance.module.message.MessageCenterFragment
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabCheckOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessStatisticalData
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessStatisticalResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.MessageTypeCount
import com.belvevia.formaintenance.v4.base.widget.ShopCompleteDialog
import com.belvevia.formaintenance.v4.bid.bidding.BiddingFragment
import com.belvevia.formaintenance.v4.bid.complete.CompleteOrderFragment
import com.belvevia.formaintenance.v4.bid.waitbid.WaitBidFragment
import com.belvevia.formaintenance.v4.bid.waitsatement.WaitStatementOrderFragment
import com.belvevia.formaintenance.v4.common.CommonOrderControllerFragment
import com.belvevia.formaintenance.v4.maintain.bidding.MaintainBiddingFragment
import com.belvevia.formaintenance.v4.maintain.waitbid.MaintainWaitBidFragment
import com.belvevia.formaintenance.v4.repair.bidding.RepairBiddingFragment
import com.belvevia.formaintenance.v4.repair.bidding.RepairFixedBiddingFragment
import com.belvevia.formaintenance.v4.repair.freedetection.FreeDetectionFragment
import com.belvevia.formaintenance.v4.repair.waitbid.RepairFixedWaitBidFragment
import com.belvevia.formaintenance.v4.repair.waitbid.RepairWaitBidFragment
import com.google.zxing.activity.CaptureActivity
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.arch.framework.fragment.style
import com.jallalor.utils.toast.ToastUtils
import me.yokeyword.fragmentation.ISupportFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The home tab: the shop's figures (service orders, vehicle checks, page views) for a chosen time
 * range, today's at first; the unread messages; the city the shop is in, taken from the location
 * and reported to the server; whether the server demands the store information be completed; and
 * the scan of a customer's check code, which opens the order it belongs to for settling.
 */
class IndexFragment : BaseFragmentV4<IIndexContract.Presenter>(), IIndexContract.View, IOrderDoneContract.View {

    /** Looks a scanned check code up (ims.bid.order.grab.check). */
    private val orderDonePresenter = OrderDonePresenter()

    /** The time-range picker, built on the first tap of the range label. */
    var dialog: Dialog? = null

    /**
     * Kept so onDestroyView can stop a location request that has not yet delivered a fix.
     */
    private var locationClient: LocationClient? = null

    override fun createPresenter(): IIndexContract.Presenter? = IndexPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.v4_main_fragment_index, container, false)

    /**
     * EventBus registration happens here and unregistration in onDestroyView, so each created view
     * holds exactly one registration. EventBus throws if the same subscriber is registered twice.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The repository's city is shown at once, and a later showCity replaces it.
        view.findViewById<TextView>(R.id.tvCity).text = getRepository().city
        view.findViewById<View>(R.id.tvTimeSelect).setOnClickListener(IndexFragmentTimeSelectClick(this))
        // the message center finishes its host on back, so it opens in a host of its own
        view.findViewById<View>(R.id.tvMessageCenter).setOnClickListener {
            // The style hook is applied before the fragment is handed to the container activity.
            WhiteContainerActivity.start(MessageCenterFragment().style(IndexFragmentMessageCenterStyle), requireContext())
        }
        orderDonePresenter.attachView(this)
        EventBus.getDefault().register(this)
        view.findViewById<View>(R.id.tvScan).setOnClickListener { scanCheckCode() }
        // Each click calls the stored builder, so every tap opens a new screen instance.
        for ((id, screen) in entries()) {
            view.findViewById<View>(id).setOnClickListener { startWithRoot(screen()) }
        }
    }

    /** The dashboard entries: each builds the list screen it opens, in the light theme. */
    private fun entries(): List<Pair<Int, () -> ISupportFragment>> = listOf(
        R.id.tvRepairWaitBid to { RepairWaitBidFragment().style(IndexFragmentRepairWaitBidStyle) },
        R.id.tvRepairFixedWaitBid to { RepairFixedWaitBidFragment().style(IndexFragmentRepairFixedWaitBidStyle) },
        R.id.tvMaintainWaitBid to { MaintainWaitBidFragment().style(IndexFragmentMaintainWaitBidStyle) },
        R.id.tvMyBidding to { BiddingFragment().style(IndexFragmentMyBiddingStyle) },
        R.id.tvRepairBidding to { RepairBiddingFragment().style(IndexFragmentRepairBiddingStyle) },
        R.id.tvRepairFixedBidding to { RepairFixedBiddingFragment().style(IndexFragmentRepairFixedBiddingStyle) },
        R.id.tvMaintainBidding to { MaintainBiddingFragment().style(IndexFragmentMaintainBiddingStyle) },
        R.id.tvFreeDetection to { FreeDetectionFragment().style(IndexFragmentFreeDetectionStyle) },
        R.id.tvOrderManage to {
            // The switch is applied to the new controller before the style is set and the screen
            // is started.
            CommonOrderControllerFragment().apply {
                switchOrderType(CommonOrderControllerFragment.POS_ORDER_REPAIR)
            }.style(IndexFragmentOrderManageStyle)
        },
        R.id.tvWaitServiceOrder to {
            // The same controller class serves the manage, wait-service, done and refund entries.
            // Only the switch call differs.
            CommonOrderControllerFragment().apply { switchWaitService() }.style(IndexFragmentWaitServiceOrderStyle)
        },
        R.id.tvWaitStatementOrder to { WaitStatementOrderFragment().style(IndexFragmentWaitStatementOrderStyle) },
        R.id.tvDoneOrder to { CommonOrderControllerFragment().apply { switchDone() }.style(IndexFragmentDoneOrderStyle) },
        R.id.tvCompleteOrder to { CompleteOrderFragment().style(IndexFragmentCompleteOrderStyle) },
        R.id.tvRefundOrder to {
            CommonOrderControllerFragment().apply {
                switchRefunOrderType(CommonOrderControllerFragment.POS_ORDER_REPAIR)
            }.style(IndexFragmentRefundOrderStyle)
        },
        R.id.tvAllWaitBid to { WaitBidFragment().style(IndexFragmentAllWaitBidStyle) }
    )

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The first two elements of the returned array are used as the start and end of the range.
        val today = TimeUtils.timeSLot(0)
        // These loads run from onLazyInitView rather than onViewCreated.
        mPresenter?.loadBusinessStatistical(today[0], today[1], UiObserver<BusinessStatisticalResp>(this, ""))
        mPresenter?.loadUnreadCount()
        mPresenter?.checkCompleteBusinessInfo()
        locateCity()
    }

    /** An order settled (KnotSuccessFragment, KnotCodeOrderDetailsFragment): the figures are loaded again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKontSuccess(event: EvenTag) {
        // Only this tag triggers a reload. Any other EvenTag posted on the bus is ignored.
        if ("upDateIndexStatics" == event.tag) {
            mPresenter?.reloadBusinessStatistical()
        }
    }

    /** One location fix; its city, when known, is the shop's current city. */
    private fun locateCity() {
        // The application context is used, so the client does not hold the fragment's activity.
        val client = LocationClient(requireContext().applicationContext)
        client.registerLocationListener(object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation?) {
                // Stopping in the first callback makes this a single fix. A null location or a
                // null city sends nothing.
                client.stop()
                location?.city?.let { mPresenter?.submitCurrentCity(it) }
            }
        })
        locationClient = client
        client.start()
    }

    override fun showBusinessStatistical(data: BusinessStatisticalData?) {
        // Returns without any change when the view is gone, since results can arrive after
        // onDestroyView.
        val root = view ?: return
        // Missing data or a missing count shows 0.
        root.findViewById<TextView>(R.id.tvOrderCount).text = (data?.orderCount ?: 0).toString()
        root.findViewById<TextView>(R.id.tvDetectCount).text = (data?.detectCount ?: 0).toString()
        root.findViewById<TextView>(R.id.tvBrowseAmount).text = (data?.browseAmount ?: 0).toString()
    }

    override fun showUnreadCount(count: MessageTypeCount?) {
        val root = view ?: return
        // orderCount is a string parsed with toIntOrNull, while businessCount is added as a
        // number. For example, "3" and 2 give 5, and an unparsable order count counts as 0.
        val total = (count?.orderCount?.toIntOrNull() ?: 0) + (count?.businessCount ?: 0)
        root.findViewById<TextView>(R.id.tvUnreadCount).apply {
            text = total.toString()
            visibility = if (total > 0) View.VISIBLE else View.GONE
        }
    }

    override fun showCity(city: String) {
        // The safe calls make this a no-op when the view is gone.
        view?.findViewById<TextView>(R.id.tvCity)?.text = city
    }

    override fun showCompleteBusinessInfo() {
        // Both subscribe callbacks are empty, so the dialog's result and any error are dropped.
        ShopCompleteDialog.tipCompleteInfo().subscribe({}, {})
    }

    /** The scanner (camera permission first); the code it reads comes back to onActivityResult. */
    private fun scanCheckCode() {
        JBTPermissionUtils.checkPermission(requireContext(), arrayOf(Manifest.permission.CAMERA), object : PermissionListener {
            override fun onSucceed(permissionRequestCode: Int, grantPermissions: Array<out String>) {
                // REQ_KNOT_CODE is both put as the KEY_REQ_CODE extra and used as the request
                // code, so onActivityResult can filter on it.
                startActivityForResult(Intent(requireContext(), CaptureActivity::class.java)
                    .putExtra(KEY_REQ_CODE, REQ_KNOT_CODE), REQ_KNOT_CODE)
            }

            override fun onFailed(permissionRequestCode: Int, deniedPermissions: Array<out String>) {
                ToastUtils.showToast("没有授权无法使用该功能")
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The code is read before the request code is checked, so this runs for every result,
        // including one with a null data intent.
        val code = getKnotCodeResult(data)
        // A cancelled scan, another request code or an empty code does nothing.
        if (requestCode == REQ_KNOT_CODE && resultCode == Activity.RESULT_OK && !code.isNullOrEmpty()) {
            // Only onError is overridden here, so a failed lookup shows the code as it was read,
            // after the base error handling has run.
            orderDonePresenter.fetchGrabCheck(code, object : UiObserver<GrabCheckOrderDetailsResponse>(this) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    showErrorRQcoder(code)
                }
            })
        }
    }

    /** The code found its order: the order opens for settling with that code. */
    override fun gotoOrderDetails(resp: GrabCheckOrderDetailsResponse, checkCode: String) {
        // Both the order response and the scanned code are set before the style is applied and the
        // screen is started.
        val fragment = KnotCodeOrderDetailsFragment()
        fragment.setOrderInfo(resp)
        fragment.setKnotCode(checkCode)
        startWithRoot(fragment.style(IndexFragmentKnotOrderDetailsStyle))
    }

    /** A code that finds no order is shown as it was read. */
    fun showErrorRQcoder(result: String) {
        // onGetBunlde hands the read text to the new screen before it is styled and started.
        val fragment = RQCoderResultActivity()
        fragment.onGetBunlde(result)
        startWithRoot(fragment.style(IndexFragmentRQCoderResultStyle))
    }

    /**
     * Teardown mirrors setup: the presenter is detached, EventBus is unregistered, the location
     * client is stopped and the range dialog is dismissed, all before super.
     */
    override fun onDestroyView() {
        orderDonePresenter.detachView()
        EventBus.getDefault().unregister(this)
        locationClient?.stop()
        // The range dialog may never have been built, hence the safe call.
        dialog?.dismiss()
        super.onDestroyView()
    }
}
