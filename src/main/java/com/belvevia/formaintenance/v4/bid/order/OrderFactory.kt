/*
 * Turns raw bid-service beans into typed order objects by reading each bean's serviceModule and
 * choosing the class for its business line: repair, insurance, maintain, wash or spray paint.
 * create(Any) is a single entry point that dispatches on the bean's runtime type to one of three
 * typed overloads. createRefund is a separate path for list data and is only reached by direct
 * calls. Every method returns null when the bean type or module matches nothing, so callers must
 * handle null.
 */
package com.belvevia.formaintenance.v4.bid.order

import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingData
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OrderListData
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.TakePartInOfferData
import com.belvevia.formaintenance.v4.insurance.InsuranceOrderBiddingData
import com.belvevia.formaintenance.v4.insurance.InsuranceOrderGrabOrder
import com.belvevia.formaintenance.v4.insurance.InsuranceOrderPartInOfferData
import com.belvevia.formaintenance.v4.maintain.MaintainOrderBiddingData
import com.belvevia.formaintenance.v4.maintain.MaintainOrderGrabOrder
import com.belvevia.formaintenance.v4.maintain.MaintainOrderPartInOfferData
import com.belvevia.formaintenance.v4.repair.RepairOrderBiddingData
import com.belvevia.formaintenance.v4.repair.RepairOrderGrabOrder
import com.belvevia.formaintenance.v4.repair.RepairOrderPartInOfferData
import com.belvevia.formaintenance.v4.spraypaint.SpraypaintOrderBiddingData
import com.belvevia.formaintenance.v4.spraypaint.SpraypaintOrderGrabOrder
import com.belvevia.formaintenance.v4.wash.WashOrderBiddingData
import com.belvevia.formaintenance.v4.wash.WashOrderGrabOrder

class OrderFactory {
    companion object {
        fun create(data: Any): IOrder? {
            // Each branch smart-casts data, so the call resolves to the typed overload below
            // rather than recursing into this method; for example, an OrderListData goes to
            // create(OrderListData).
            return when (data) {
                is BiddingData -> {
                    create(data)
                }
                is TakePartInOfferData -> {
                    create(data)
                }
                is OrderListData -> {
                    create(data)
                }
                else -> {
                    // Any other bean type, such as a plain String, yields null.
                    null
                }
            }
        }


        /**
         * Maintain here matches MaintainBid and MaintainSell but not MaintainFixed, so a
         * MaintainFixed bidding bean falls through to null.
         */
        fun create(data: BiddingData): IOrderBiddingData? {
            val serviceModule = data.serviceModule
            // Each module family is checked as a Bid/Fixed or Sell group against the enum's value.
            // The branches don't overlap, so the order of the checks doesn't change the result.
            if (serviceModule == ServiceModule.RepairBid.value || serviceModule == ServiceModule.RepairFixed.value) {
                return RepairOrderBiddingData(data)
            } else if (serviceModule == ServiceModule.InsuranceBid.value || serviceModule == ServiceModule.InsuranceFixed.value) {
                return InsuranceOrderBiddingData(data)
            } else if (serviceModule == ServiceModule.MaintainBid.value || serviceModule == ServiceModule.MaintainSell.value) {
                return MaintainOrderBiddingData(data)
            } else if (serviceModule == ServiceModule.WashSell.value) {
                return WashOrderBiddingData(data)
            } else if (serviceModule == ServiceModule.SprayPaintSell.value) {
                return SpraypaintOrderBiddingData(data)
            }
            // Any module value not listed above returns null.
            return null
        }

        /**
         * Part-in-offer beans cover only repair, insurance and maintain (Bid or Fixed). WashSell,
         * SprayPaintSell and MaintainSell all return null here.
         */
        fun create(data: TakePartInOfferData): IPartInOfferOrder? {
            val serviceModule = data.serviceModule
            if (serviceModule == ServiceModule.RepairBid.value || serviceModule == ServiceModule.RepairFixed.value) {
                return RepairOrderPartInOfferData(data)
            } else if (serviceModule == ServiceModule.InsuranceBid.value || serviceModule == ServiceModule.InsuranceFixed.value) {
                return InsuranceOrderPartInOfferData(data)
            } else if (serviceModule == ServiceModule.MaintainBid.value || serviceModule == ServiceModule.MaintainFixed.value) {
                return MaintainOrderPartInOfferData(data)
            }
            return null
        }

        /**
         * This is the widest mapping: maintain accepts Bid, Fixed and Sell. For example, a
         * MaintainFixed list item gives MaintainOrderGrabOrder, while create(BiddingData) gives
         * null for the same module.
         */
        fun create(data: OrderListData): IGrabOrderListData? {
            val serviceModule = data.serviceModule
            if (serviceModule == ServiceModule.RepairBid.value || serviceModule == ServiceModule.RepairFixed.value) {
                return RepairOrderGrabOrder(data)
            } else if (serviceModule == ServiceModule.InsuranceBid.value || serviceModule == ServiceModule.InsuranceFixed.value) {
                return InsuranceOrderGrabOrder(data)
            } else if (serviceModule == ServiceModule.MaintainBid.value || serviceModule == ServiceModule.MaintainFixed.value || serviceModule == ServiceModule.MaintainSell.value) {
                return MaintainOrderGrabOrder(data)
            } else if (serviceModule == ServiceModule.WashSell.value) {
                return WashOrderGrabOrder(data)
            } else if (serviceModule == ServiceModule.SprayPaintSell.value) {
                return SpraypaintOrderGrabOrder(data)
            }
            // Any module value not listed above returns null.
            return null
        }

        /**
         * Uses the same module-to-class mapping as create(OrderListData), but every grab-order
         * class is built with the extra argument 1002. Both methods must list the same modules for
         * refund and normal list items to map alike.
         */
        fun createRefund(data: OrderListData): IGrabOrderListData? {
            val serviceModule = data.serviceModule
            if (serviceModule == ServiceModule.RepairBid.value || serviceModule == ServiceModule.RepairFixed.value) {
                return RepairOrderGrabOrder(data, 1002)
            } else if (serviceModule == ServiceModule.InsuranceBid.value || serviceModule == ServiceModule.InsuranceFixed.value) {
                return InsuranceOrderGrabOrder(data, 1002)
            } else if (serviceModule == ServiceModule.MaintainBid.value || serviceModule == ServiceModule.MaintainFixed.value || serviceModule == ServiceModule.MaintainSell.value) {
                return MaintainOrderGrabOrder(data, 1002)
            } else if (serviceModule == ServiceModule.WashSell.value) {
                return WashOrderGrabOrder(data, 1002)
            } else if (serviceModule == ServiceModule.SprayPaintSell.value) {
                return SpraypaintOrderGrabOrder(data, 1002)
            }
            // Modules that match no branch return null, just as in create(OrderListData).
            return null
        }
    }
}
