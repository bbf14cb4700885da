/*
 * An order action that runs the insurance order's lookPolicyFile when invoked.
 */
package com.belvevia.formaintenance.v4.bid.order

import com.belvevia.formaintenance.v4.insurance.IInsuranceOrder

class LookPolicyFile(order: IInsuranceOrder) : OrderAction(order, "查看保单", { order.lookPolicyFile(it) })
