/*
 * Receives the range chosen in the time-select dialog, writes its label to the fragment's time
 * view and asks the fragment's presenter to reload business statistics for that range. The
 * fragment is reached through the click handler that built the dialog.
 */
package com.belvevia.formaintenance.v4.main.index

import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.interfaceclass.OnTimeSelectListener
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessStatisticalResp

/**
 * Callback for the time-select dialog; holds the click handler that built the dialog to reach the
 * fragment that opened it.
 */
internal class IndexFragmentTimeSelectListener(val owner: IndexFragmentTimeSelectClick) : OnTimeSelectListener {
    /**
     * The view!! call throws if the fragment has no view when the dialog reports a selection.
     */
    override fun onTimeSelected(text: String, times: Array<String>) {
        // The chosen label is written to the fragment's view before the reload, so the label
        // updates even if no presenter is set.
        owner.fragment.view!!.findViewById<TextView>(R.id.tvTimeSelect).text = text
        // Expects times to hold at least two entries, used in order as the first and second
        // arguments of the statistics request.
        owner.fragment.mPresenter?.loadBusinessStatistical(times.get(0), times.get(1), object : UiObserver<BusinessStatisticalResp>(owner.fragment, "") {})
    }
}
