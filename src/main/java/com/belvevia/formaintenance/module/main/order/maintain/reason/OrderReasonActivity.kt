/*
 * Hosts one OrderReasonFragment in the content area and turns its submit callback into this
 * activity's result. Launch values come from Params.consume(); when that yields null, theme and
 * oid fall back to the saved bundle that onSaveInstanceState fills.
 */
package com.belvevia.formaintenance.module.main.order.maintain.reason

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.belvevia.formaintenance.app.Params
import com.belvevia.formaintenance.app.consume
import com.belvevia.formaintenance.module.main.order.base.OrderReasonFragment
import com.jallalor.arch.framework.activity.SkinSupportActivity

/**
 * Asks for (or, when an extra reason is passed, shows) the reason for refusing or cancelling a
 * maintenance order. Opened for result with Params (oid, title, explain, extra); a typed reason
 * comes back under KEY_REASON together with the oid.
 */
class OrderReasonActivity : SkinSupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val params = Params.consume()
        // This is resolved before super.onCreate so that setTheme takes effect before any view is
        // built. A value of 0 means no explicit theme, and the activity keeps its default.
        themeStyle = params?.getParam<Int>(KEY_STYLE) ?: savedInstanceState?.getInt(KEY_STYLE) ?: 0
        if (themeStyle != 0) setTheme(themeStyle)
        super.onCreate(savedInstanceState)
        reasonOid = params?.getParam<String>(KEY_OID) ?: savedInstanceState?.getString(KEY_OID)
        // On a fresh start the fragment is built from the params. After recreation, onSubmit is
        // set again on the fragment already in the container, so that submits reach this new
        // activity instance.
        if (savedInstanceState == null) {
            loadRootFragment(android.R.id.content, OrderReasonFragment().apply {
                title = params?.getParam<String>(KEY_TITLE)
                explain = params?.getParam<String>(KEY_EXPLAIN)
                reason = params?.getParam<String>(KEY_EXTRA)
                onSubmit = { text -> submitReason(text) }
            })
        } else {
            (supportFragmentManager.findFragmentById(android.R.id.content) as? OrderReasonFragment)
                ?.onSubmit = { text -> submitReason(text) }
        }
    }

    private var themeStyle = 0
    private var reasonOid: String? = null

    private fun submitReason(text: String?) {
        // The oid is returned with the reason so the caller can match it to its order. A null text
        // is passed back as is.
        setResult(Activity.RESULT_OK, Intent().putExtra(KEY_OID, reasonOid).putExtra(KEY_REASON, text))
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_STYLE, themeStyle)
        outState.putString(KEY_OID, reasonOid)
    }

    companion object {
        const val KEY_OID = "oid"
        const val KEY_TITLE = "title"
        const val KEY_EXPLAIN = "explain"
        const val KEY_EXTRA = "extra"
        const val KEY_STYLE = "style"
        const val KEY_REASON = "reason"

        /**
         * What the reason is asked for; code is the request code of the screen's result.
         */
        enum class RequestCode(val code: Int) {
            REFUSE(3001),
            CANCEL(3002),
            SHOW_REASON(3003)
        }
    }
}
