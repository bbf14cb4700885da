/*
 * Shows only a centred spinner while it requests the scheme's details by schemeNumber. On success
 * it starts SprayPaintSchemeDetailFragment, themed AppThemeV4_Light, through startWithPop; on
 * failure it shows a toast and pops. While its view exists it listens on the default EventBus and
 * forwards each SprayPaintCreateEvent to onChanged. schemeNumber must be set before onViewCreated,
 * because the request reads it there.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.MetalGetSchemeDetailsResp
import com.belvevia.formaintenance.module.common.repository.bean.SprayPaintCreateEvent
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.jallalor.arch.framework.fragment.style
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Opened from a scheme's "详情" in SprayPaintFragment with only its number: loads the scheme's
 * details, then hands over to SprayPaintSchemeDetailFragment in its place. onChanged runs when the
 * scheme is saved meanwhile.
 */
class SprayPaintDetailFragment : ReplaceFragmentV4() {
    companion object {
        /**
         * The values go into plain properties on the new instance, not into the fragment's
         * arguments Bundle.
         */
        fun create(schemeNumber: String, onChanged: () -> Unit): SprayPaintDetailFragment {
            return SprayPaintDetailFragment().apply {
                this.schemeNumber = schemeNumber
                this.onChanged = onChanged
            }
        }
    }

    /**
     * Stays empty until create sets it; the details request sends whatever value is here at that
     * moment.
     */
    var schemeNumber: String = ""
    var onChanged: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The placeholder is built in code with no layout resource: a frame holding a wrap-content
        // progress bar at its centre.
        return FrameLayout(inflater.context).apply {
            addView(ProgressBar(inflater.context), FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This registration is paired with the unregister in onDestroyView, so events arrive only
        // while this view exists.
        EventBus.getDefault().register(this)
        AppProperty.repository.metalGetSchemeDetails(schemeNumber = schemeNumber)
            .subscribeLifecycle(bindLifecycle(), object : BaseObserver<MetalGetSchemeDetailsResp>() {
                override fun onNext(t: MetalGetSchemeDetailsResp) {
                    super.onNext(t)
                    // The loaded data is passed in with the number, so the detail screen opens
                    // without a second request.
                    val detail = SprayPaintSchemeDetailFragment.create(schemeNumber, t.data)
                    detail.style {
                        setStyle(R.style.AppThemeV4_Light)
                    }
                    startWithPop(detail)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Falls back to the fixed text when the error carries no message. pop then
                    // closes this screen, since it has nothing else to show.
                    showToast(e.message ?: "获取详情失败")
                    pop()
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivers the event on the main thread whichever thread posted it; while onChanged is
     * null the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSprayPaintCreateEvent(event: SprayPaintCreateEvent) {
        onChanged?.invoke()
    }
}
