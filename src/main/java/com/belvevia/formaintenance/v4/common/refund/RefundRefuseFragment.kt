/*
 * Collects a text reason from the user and sends it either as a refund refusal or as a change to
 * refund handling. The actionCode field picks the mode, and it is read twice: once to set the
 * toolbar title and visible widgets, and again on confirm to choose which presenter call runs.
 * Confirm first checks that the content is not empty, then sends orderNum with the text. Both
 * presenter success callbacks pass orderNum to updateSuccess and then pop the screen.
 */
package com.belvevia.formaintenance.v4.common.refund

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.value
import com.belvevia.formaintenance.module.common.kt.setOnTextChangeListener
import com.belvevia.formaintenance.util.StringUtils
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.common.presenter.RefundRefusePresenter
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.view.ProgressView
import kotlinx.android.synthetic.main.qd_frag_refund_refuse.*

class RefundRefuseFragment : BaseFragmentV4<RefundRefuseContract.Presenter>(), RefundRefuseContract.View {

    companion object {
        const val ACTION_CODE_REFUSE = 1001

        const val ACTION_CODE_MODIFY = 1002
    }

    // Must be set before onLazyInitView runs, because that is where the title and hidden widgets
    // are chosen; any value other than ACTION_CODE_REFUSE takes the modify path.
    var actionCode = ACTION_CODE_REFUSE

    // Optional listener, called with orderNum after either request succeeds and before the
    // fragment pops.
    var updateSuccess: ((orderNum: String?) -> Unit)? = null
    var orderNum: String? = null
    override fun createPresenter(): RefundRefuseContract.Presenter? = RefundRefusePresenter()
    override fun initRootView(): Any = R.layout.qd_frag_refund_refuse

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        toolBar?.setNavigationOnClickListener { pop() }

        // In refuse mode the agree checkbox and notice are hidden, and the refuse request never
        // reads cbAgree.
        if (actionCode == ACTION_CODE_REFUSE) {
            // 拒绝退款
            toolBar?.title = "不同意退款说明原因"
            cbAgree.visibility = View.GONE
            tvNotice.visibility = View.GONE
        } else {
            // 修改退款
            toolBar?.title = "修改退款处理"
        }

        setListener()

    }

    @SuppressLint("SetTextI18n")
    private fun setListener() {
        edtContent.setOnTextChangeListener {
            // Shows the current length against 255, so typing 12 characters shows "12/255"; the
            // text is only counted, not cut.
            tvContentSize.text = "${edtContent.value.length}/255"
        }

        tvConfirm.setThrottleOnClickListener {
            // Empty content shows a toast and sends nothing.
            if (!checkForm()) return@setThrottleOnClickListener

            if (actionCode == ACTION_CODE_REFUSE) {
                // orderNum must be set before confirm; a null value throws here.
                mPresenter?.refundRefuse(orderNum!!, edtContent.value)
            } else {
                // A checked box is sent as "1" and an unchecked box as "0".
                mPresenter?.refundChange(orderNum!!, edtContent.value, if (cbAgree.isChecked) "1" else "0")
            }
        }
    }

    private fun checkForm(): Boolean {
        if (StringUtils.isTextViewEmpty(edtContent)) {
            showToast("描述内容不能为空")
            return false
        }

        return true
    }

    // The fragment itself is returned as the progress view the presenter uses.
    override val progressView: ProgressView get() = this

    override fun refundRefuseSuccess() {
        updateSuccess?.invoke(orderNum)
        pop()
    }

    override fun refundChangeSuccess() {
        updateSuccess?.invoke(orderNum)
        pop()
    }
}
