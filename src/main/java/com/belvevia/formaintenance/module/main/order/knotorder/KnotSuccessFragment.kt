package com.belvevia.formaintenance.module.main.order.knotorder

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.GuiglobalService
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.ui.widget.CenterToolBar
import org.greenrobot.eventbus.EventBus

/**
 * 结单成功: shown once an order is settled with its check code; shows the order number and the
 * payment the previous screen stored under "Payment".
 */
class KnotSuccessFragment : BaseFragmentV4<IPresenter>() {

    /**
     * Set before the fragment is shown; null leaves the number blank.
     */
    var orderNum: String? = null

    override fun initRootView(): Any? = R.layout.v4_fragment_knot_success

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<CenterToolBar>(R.id.toolBar).apply {
            setTitle("结单成功")
            setNavigationOnClickListener { activity?.onBackPressed() }
        }
        view.findViewById<TextView>(R.id.tvKnotOrderNum).text = "订单号：${orderNum ?: ""}"
        // Reads the global "Payment" value; when nothing is stored there, the payment shows blank.
        view.findViewById<TextView>(R.id.tvKnotPayment).text =
            "支付方式：${GuiglobalService.getGlobalGuiService("Payment") ?: ""}"
        // As the last screen of its host, going back closes the host and returns to where the
        // settle began.
        view.findViewById<Button>(R.id.btKnotDone).setOnClickListener { activity?.onBackPressed() }
        // The lists and the home statistics reload the settled order.
        EventBus.getDefault().post(EvenTag.build("orderUpdate", orderNum))
        // Both events are posted from onViewCreated, so a recreated view posts them again.
        EventBus.getDefault().post(EvenTag.build("upDateIndexStatics", null))
    }
}
