package com.belvevia.formaintenance.module.main.order.maintain.knotcode

import android.content.Intent
import com.belvevia.formaintenance.v4.common.OrderDoneActivity
import com.jallalor.framework.mvp.IBaseView
import com.jallalor.framework.mvp.getContext
import com.jallalor.framework.mvp.startActivityForResult

/**
 * Opens the typed-code input of the settle screen; the code comes back under [KEY_RESULT], as
 * from [navigateKnotCodeScanner].
 */
fun IBaseView.navigateKnotCodeInput(requestCode: Int) {
    val intent = Intent(getContext(), OrderDoneActivity::class.java)
    // KEY_INPUT set to true opens OrderDoneActivity for typing the code. The answer comes to the
    // caller's activity result under requestCode.
    intent.putExtra(OrderDoneActivity.KEY_INPUT, true)
    startActivityForResult(intent, requestCode)
}
