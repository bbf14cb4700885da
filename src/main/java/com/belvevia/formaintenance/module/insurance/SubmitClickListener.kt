package com.belvevia.formaintenance.module.insurance

import android.view.View
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.transferdata.InsuranceQuotedEvent
import com.belvevia.formaintenance.module.common.repository.service.insuranceQuotedPrice
import com.belvevia.formaintenance.module.common.repository.service.insuranceReQuotedPrice
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.QuotedInfo
import com.belvevia.formaintenance.view.CustomProgress
import org.greenrobot.eventbus.EventBus

/**
 * The "确认报价 / 重新报价" button of InsturanceDiscountFragment: once the form passes its checks,
 * a new quote (isNew) is posted as quotedPrice and an existing one as reQuotedPrice.
 */
class SubmitClickListener(private val fragment: InsturanceDiscountFragment, private val quotedInfo: QuotedInfo) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        if (!fragment.checkForm()) return
        // onNext and onError both dismiss this dialog; any new exit path must dismiss it too.
        CustomProgress.show(fragment.context!!, "正在提交报价...", false, false, null)
        val request = if (quotedInfo.isNew()) AppProperty.repository.insuranceQuotedPrice(quotedInfo)
        else AppProperty.repository.insuranceReQuotedPrice(quotedInfo)
        request.subscribeLifecycle(fragment.bindLifecycle(), object : BaseObserver<BaseV1Resp>() {
            override fun onNext(t: BaseV1Resp) {
                super.onNext(t)
                CustomProgress.dismissDialog()
                // isNew is read again, so the toast matches the endpoint that was called.
                fragment.showToast(if (quotedInfo.isNew()) "报价成功" else "重新报价成功")
                // Order lists listening on "updateBidOrder" reload and show the quoted state.
                EventBus.getDefault().post(EvenTag.build("updateBidOrder", null))
                // This screen pops first; the event posted next then closes the quote screens
                // beneath it.
                fragment.pop()
                // The quote screens under this one (InsuranceOfferPriceActivity, PreCaseActivity, ...)
                // close on the quote's InsuranceQuotedEvent; not sticky, so a later quote screen stays open.
                EventBus.getDefault().post(InsuranceQuotedEvent(quotedInfo))
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                CustomProgress.dismissDialog()
                // Falls back to fixed text when the error carries no message.
                fragment.showToast(e.message ?: "报价失败")
            }
        })
    }
}
