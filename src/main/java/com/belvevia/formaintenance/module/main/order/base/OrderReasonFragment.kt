/*
 * Shows an order reason screen in one of two modes, chosen by `reason` when the view is created.
 * If a reason exists it is shown read-only; otherwise the user can type one and submit it. Set
 * title, explain and reason before the view is created, because they are read only in
 * onViewCreated; onSubmit is read each time submit is clicked.
 */
package com.belvevia.formaintenance.module.main.order.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.view.MultiEditInputView
import com.jallalor.framework.mvp.showToast

class OrderReasonFragment : AppBaseFragment() {

    var reason: String? = null
    var explain: String? = null
    var title: String? = null
    /**
     * Receives the entered text, which is never empty; if this is null, submit does nothing.
     */
    var onSubmit: ((String) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null parent, the layout parameters of the layout's root element are not applied.
        return inflater.inflate(R.layout.order_fragment_reason, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolBarConfig?.title = title
        requireView().findViewById<TextView>(R.id.tv_explain).text = explain
        // A null or empty reason selects edit mode. For example, "" gives an editable field with a
        // visible submit button, while any non-empty reason is shown disabled and the button is
        // hidden.
        if (reason.isNullOrEmpty()) {
            requireView().findViewById<MultiEditInputView>(R.id.et_reason).contentText = ""
            requireView().findViewById<MultiEditInputView>(R.id.et_reason).isEnabled = true
            requireView().findViewById<Button>(R.id.btn_submit).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btn_submit).setOnClickListener {
                val text = requireView().findViewById<MultiEditInputView>(R.id.et_reason).contentText
                // Empty input only shows a toast and does not call onSubmit.
                if (text.isNullOrEmpty()) {
                    showToast("请输入至少1个字符")
                } else {
                    onSubmit?.invoke(text)
                }
            }
        } else {
            requireView().findViewById<MultiEditInputView>(R.id.et_reason).contentText = reason
            requireView().findViewById<MultiEditInputView>(R.id.et_reason).isEnabled = false
            requireView().findViewById<Button>(R.id.btn_submit).visibility = View.GONE
        }
    }

}
