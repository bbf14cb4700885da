/*
 * An order action whose label runs the insurance order's upLoadPolicyFile with the given context.
 */
package com.belvevia.formaintenance.v4.bid.order

import com.belvevia.formaintenance.v4.insurance.IInsuranceOrder

class InsuranceBidQuoteDetail(order: IInsuranceOrder) : OrderAction(order, "车险报价信息", {
    order.upLoadPolicyFile(it)
})
