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
        // Params are read before super.onCreate because the theme from KEY_STYLE must be set
        // before the activity builds its views.
        val params = Params.consume()
        // A style of 0 keeps the theme the activity already has.
        params?.getParam<Int>(KEY_STYLE)?.let { if (it != 0) setTheme(it) }
        super.onCreate(savedInstanceState)
        val oid = params?.getParam<String>(KEY_OID)
        if (savedInstanceState == null) {
            loadRootFragment(android.R.id.content, OrderReasonFragment().apply {
                title = params?.getParam<String>(KEY_TITLE)
                explain = params?.getParam<String>(KEY_EXPLAIN)
                reason = params?.getParam<String>(KEY_EXTRA)
                // The oid goes back with the reason so the caller can tell which order the reason
                // belongs to.
                onSubmit = { text ->
                    setResult(Activity.RESULT_OK, Intent().putExtra(KEY_OID, oid).putExtra(KEY_REASON, text))
                    finish()
                }
            })
        }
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
            /**
             * The three codes differ, so one onActivityResult can tell refuse, cancel and
             * show-reason answers apart.
             */
            REFUSE(3001),
            CANCEL(3002),
            SHOW_REASON(3003)
        }
    }
}
