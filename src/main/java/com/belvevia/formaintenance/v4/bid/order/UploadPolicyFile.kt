/*
 * Casts the insurance order to IOrder for OrderAction, throwing if it isn't one, and binds
 * upLoadPolicyFile.
 */
package com.belvevia.formaintenance.v4.bid.order

import com.belvevia.formaintenance.v4.insurance.IInsuranceOrder

class UploadPolicyFile(order: IInsuranceOrder) : OrderAction(
    order as IOrder,
    "上传保单", order::upLoadPolicyFile
)
