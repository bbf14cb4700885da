/*
 * Holds one maintenance order with extension functions that map its projects to quote items and
 * compute a countdown from server time. timeDiff is the local clock minus the order's currentTime,
 * or 0 when currentTime is null; remainTime subtracts local now from expireTime and adds that diff
 * back. For example, currentTime 1000 read at local 1500 gives a diff of 500; later, at local 2500
 * with expireTime 5000, 3000 remains.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * 转化成报价projectItemList
 * */
fun MaintainOrderDto.tansformationQuoteProjects(): List<MaintainProjectItem> {
    val result = arrayListOf<MaintainProjectItem>()
    // Each project becomes one item keeping id, name and materials, with add and createTime set to
    // 0.
    itemList.forEach { project: MaintaiProject ->
        result.add(
            MaintainProjectItem(
                project.id,
                project.name,
                0,
                0,
                project.materials
            )
        )
    }
    return result
}

/**
 * 获取与网络当前时间差（方便获取倒计时逻辑，否则不同设备时间误差会直接影响到倒计时）
 */
fun MaintainOrderDto.timeDiff() = currentTime?.let { System.currentTimeMillis() - it } ?: 0L

/**
 * 根据网络时间差计算的剩余订单剩余时间，记得提前计算timeDiff
 */
fun MaintainOrderDto.remainTime(timeDiff: Long) = expireTime - System.currentTimeMillis() + timeDiff


data class MaintainOrderDto(
    var biddingNumber: String?,
    var offerId: String?,
    var orderNum: String,
    var title: String,
    var price: String,
    var toDoor: String,
    var freight: String,
    var serviceCharge: String,
    var serviceChargeExplain: String,
    var returnMoney: String,
    var serviceType: Int,
    var payMode: Int,
    var invoiceType: Int,
    var createTime: Long,
    var orderState: Int,
    var cancelState: Int,
    var refundState: Int,
    var refundTime: Long,
    var reason: String,
    var serviceModule: Int,
    var arriveTime: String?,
    var currentTime: Long?,
    var expireTime: Long,
    var originalPrice: String,
    var itemList: List<MaintaiProject>,
    var userAddress: UserAddress,
    var allowContact: Int,
    var tel: String,
    var gps: String?,
    var totalMaterial: String,
    var totalHour: String,
    var vehicleInfo: VehicleInfo?,
    var repairTrack: Boolean
)
