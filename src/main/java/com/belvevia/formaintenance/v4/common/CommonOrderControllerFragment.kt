/*
 * Configures an OrderFragment subclass whose category tabs and filter state are switched at
 * runtime by outside callers. Each switch method overwrites the inherited state, the parallel
 * serviceModuleNames and serviceModules lists, and the selected serviceModule, so the method that
 * ran last decides what the fragment holds. showFilter and showRefundList are set only by some
 * methods and otherwise keep their earlier values.
 */
package com.belvevia.formaintenance.v4.common

import com.belvevia.formaintenance.v4.base.constant.OrderFilterState
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.bid.orderlist.OrderFragment
import com.jallalor.arch.common.extension.toast

/**
 * 订单管理公共页面
 */
class CommonOrderControllerFragment:OrderFragment(){

    /**
     * These are tab positions for callers of switchOrderType and switchRefunOrderType, and they
     * match the five-entry lists built there and in init. In the four-entry lists of
     * switchWaitService and switchDone, which leave out insurance, position 1 is maintenance and 3
     * is spray paint.
     */
    companion object{
        //维修订单
        const val POS_ORDER_REPAIR=0
        //车险
        const val POST_ORDER_INSURANCE=1
        //保养
        const val POS_ORDER_MAINTAIN=2
        //洗车
        const val POS_ORDER_WASH=3
        //喷漆
        const val POS_ORDER_SPRAYPAIN=4
    }

    init {
        state=OrderFilterState.All
        showFilter = false
        serviceModule = ServiceModule.ALL.value
        serviceModuleNames = arrayListOf(
            "维修订单",
            "车险订单",
            "保养订单",
            "洗车订单",
            "钣金订单"
        )
        serviceModules = arrayListOf(
            "${ServiceModule.RepairBid.value},${ServiceModule.RepairFixed.value},${ServiceModule.RepairSell.value}",
            "${ServiceModule.InsuranceBid.value},${ServiceModule.InsuranceFixed.value},${ServiceModule.InsuranceSell.value}",
            "${ServiceModule.MaintainBid.value},${ServiceModule.MaintainFixed.value},${ServiceModule.MaintainSell.value}",
            "${ServiceModule.WashBid.value},${ServiceModule.WashFixed.value},${ServiceModule.WashSell.value}",
            "${ServiceModule.SprayPaintBid.value},${ServiceModule.SprayPaintFixed.value},${ServiceModule.SprayPaintSell.value}"
        )

        // This replaces the ALL value set above, so the fragment starts on the repair group at
        // index 0 rather than on every module.
        serviceModule = serviceModules[0]

    }



    /**
     * 切换到待服务状态，默认选中维修订单
     */
    fun switchWaitService() {

        // The tabs here are four entries without insurance. showFilter and showRefundList are not
        // touched, so they keep whatever values init or an earlier switch left.
        state=OrderFilterState.WaitService
        serviceModuleNames = arrayListOf(
            "维修订单",
            "保养订单",
            "洗车订单",
            "钣金订单"
        )
        serviceModules = arrayListOf(
            "${ServiceModule.RepairBid.value},${ServiceModule.RepairFixed.value},${ServiceModule.RepairSell.value}",
            "${ServiceModule.MaintainBid.value},${ServiceModule.MaintainFixed.value},${ServiceModule.MaintainSell.value}",
            "${ServiceModule.WashBid.value},${ServiceModule.WashFixed.value},${ServiceModule.WashSell.value}",
            "${ServiceModule.SprayPaintBid.value},${ServiceModule.SprayPaintFixed.value},${ServiceModule.SprayPaintSell.value}"
        )
        serviceModule = serviceModules[0]

    }


    /**
     * 切换到已完成状态，默认选中维修订单
     */
    fun switchDone(){

        // This uses the same four tabs as switchWaitService and differs only in the FinishRecord
        // state. The selection resets to the repair group on each call.
        state=OrderFilterState.FinishRecord
        serviceModuleNames = arrayListOf(
            "维修订单",
            "保养订单",
            "洗车订单",
            "钣金订单"
        )
        serviceModules = arrayListOf(
            "${ServiceModule.RepairBid.value},${ServiceModule.RepairFixed.value},${ServiceModule.RepairSell.value}",
            "${ServiceModule.MaintainBid.value},${ServiceModule.MaintainFixed.value},${ServiceModule.MaintainSell.value}",
            "${ServiceModule.WashBid.value},${ServiceModule.WashFixed.value},${ServiceModule.WashSell.value}",
            "${ServiceModule.SprayPaintBid.value},${ServiceModule.SprayPaintFixed.value},${ServiceModule.SprayPaintSell.value}"
        )
        serviceModule = serviceModules[0]

    }

    /**
     * pos 为外部传入的位置
     * 0:维修订单
     */
    fun switchOrderType(pos:Int){
        // This rebuilds all five tabs and shows the filter but leaves showRefundList unchanged, so
        // after an earlier switchRefunOrderType call it stays true.
        state=OrderFilterState.All
        showFilter=true
        serviceModuleNames = arrayListOf(
            "维修订单",
            "车险订单",
            "保养订单",
            "洗车订单",
            "钣金订单"
        )
        serviceModules = arrayListOf(
            "${ServiceModule.RepairBid.value},${ServiceModule.RepairFixed.value},${ServiceModule.RepairSell.value}",
            "${ServiceModule.InsuranceBid.value},${ServiceModule.InsuranceFixed.value},${ServiceModule.InsuranceSell.value}",
            "${ServiceModule.MaintainBid.value},${ServiceModule.MaintainFixed.value},${ServiceModule.MaintainSell.value}",
            "${ServiceModule.WashBid.value},${ServiceModule.WashFixed.value},${ServiceModule.WashSell.value}",
            "${ServiceModule.SprayPaintBid.value},${ServiceModule.SprayPaintFixed.value},${ServiceModule.SprayPaintSell.value}"
        )

        // Only the upper bound is checked. With five entries, pos 4 selects spray paint, while pos
        // 5 skips the assignment, so state and the lists are already updated but serviceModule
        // keeps its previous value.
        if (pos<serviceModules.size){
            serviceModule = serviceModules[pos]
        }else{
            toast("没有该状态的订单")
        }

    }

    /**
     * pos 为外部传入的位置
     * 0:维修订单
     */
    fun switchRefunOrderType(pos:Int){
        state=OrderFilterState.All
        showFilter=true
        // This is the only place in this class that sets showRefundList, and nothing here sets it
        // back to false.
        showRefundList=true
        serviceModuleNames = arrayListOf(
            "维修订单",
            "车险订单",
            "保养订单",
            "洗车订单",
            "钣金订单"
        )
        serviceModules = arrayListOf(
            "${ServiceModule.RepairBid.value},${ServiceModule.RepairFixed.value},${ServiceModule.RepairSell.value}",
            "${ServiceModule.InsuranceBid.value},${ServiceModule.InsuranceFixed.value},${ServiceModule.InsuranceSell.value}",
            "${ServiceModule.MaintainBid.value},${ServiceModule.MaintainFixed.value},${ServiceModule.MaintainSell.value}",
            "${ServiceModule.WashBid.value},${ServiceModule.WashFixed.value},${ServiceModule.WashSell.value}",
            "${ServiceModule.SprayPaintBid.value},${ServiceModule.SprayPaintFixed.value},${ServiceModule.SprayPaintSell.value}"
        )

        // The bound check is the same as in switchOrderType, so an out-of-range pos still leaves
        // state, showFilter and showRefundList changed by the lines above.
        if (pos<serviceModules.size){
            serviceModule = serviceModules[pos]
        }else{
            toast("没有该状态的订单")
        }

    }

}
