/*
 * Shows a QR code for the current business, with a loading overlay until it is ready. On lazy init
 * it sets the toolbar title and back navigation, shows the loading layout, then observes the
 * repository's business info. Each BusinessInfo it receives is turned into a bitmap by
 * WeChatSDK.shareLinkRQCoder, shown in the image view, and the overlay is hidden. It also posts an
 * "UpdateEmployeeList" event on the default EventBus.
 */
package com.belvevia.formaintenance.v4.personal.employee

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.util.WeChatSDK
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.jallalor.arch.ui.widget.CenterToolBar
import org.greenrobot.eventbus.EventBus

class EmployeeQRcoderFragment : ReplaceFragmentV4() {
    /**
     * Read only in onLazyInitView, so it must be set before that runs; null or blank falls back to
     * the fixed default title.
     */
    var titleStr: String? = null

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.qd_employee_qrcoder, null, false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // titleStr is used only when it has a non-blank character, so a value like "  " still gets
        // the default title.
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.title = when {
            titleStr.isNullOrBlank().not() -> {
                titleStr
            }
            else -> {
                "员工账号添加/编辑"
            }
        }
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener { pop() }

        val layoutLoading = requireView().findViewById<RelativeLayout>(R.id.layoutLoading)
        // Stays visible until the first BusinessInfo arrives; if none arrives, the overlay is
        // never hidden.
        layoutLoading.visibility = View.VISIBLE

        // The observer is bound to this fragment as lifecycle owner, and each new value redraws
        // the QR bitmap.
        getRepository().businessInfo().observe(this, Observer<BusinessInfo> { bean ->// 观察结果
            val scan = WeChatSDK.shareLinkRQCoder(activity, bean)
            requireView().findViewById<ImageView>(R.id.imgRQCoder).setImageBitmap(scan)
            requireView().findViewById<RelativeLayout>(R.id.layoutLoading).visibility = View.GONE
        })

        // Posted straight away during init, not after the QR code has loaded.
        EventBus.getDefault().post(EvenTag.build("UpdateEmployeeList", null))
    }

}
