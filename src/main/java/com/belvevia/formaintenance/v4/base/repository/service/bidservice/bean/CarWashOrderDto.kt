package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * A plain class, not a data class like CarInsurancePapersPerson, so it has no generated equals,
 * hashCode, copy or componentN. Only biddingNumber, offerId and gps are nullable; every other
 * field, including itemList, userAddress and vehicleInfo, must be supplied non-null when
 * constructed.
 */
class CarWashOrderDto(var biddingNumber: String?, //订单编号
    var offerId: String?,
    var orderNum: String,
    var title: String,
    var price: String, //下单金额 总价格
    var toDoor: String,
    var freight: String, //快递费
    var serviceCharge: String, //平台服务费
    var serviceChargeExplain: String, //平台服务费说明
    var returnMoney: String,//返卡总额
    var serviceType: Int, //1快修 2精修 3返修
    var payMode: Int, //1立即支付 2线下支付
    var invoiceType: Int, //1不开发票 2电子发票 3纸质发票
    var createTime: Long, //创建时间
    var orderState: Int, //2.审核中 3.进行中 4.待付款 5.待评价 6已完成
    var cancelState: Int, //0.nothing 1.审核中 2同意取消 3.拒绝取消
    var refundState: Int,// 1。申请中 2同意 3.拒绝
    var refundTimeLong: Long, //-1代表这个字段无效
    var reason: String, //退款原因
    var serviceModule: Int,
    var arriveTime: String,  //到店时间, 客户选择的到店时间
    // 当前时间
    var currentTime: Long,
    // 付款截止时间
    var expireTime: Long,
    var originalPrice: String, //原价
    var itemList: List<WashCard>,
    var userAddress: UserAddress,
    //客户是否允许电话沟通1：允许   0：不允许
    var allowContact: Int,
    var tel: String,
    var gps: String?, //商家电话 商家位置
    var totalMaterial: String, //材料费
    var totalHour: String, //工时费
    var vehicleInfo: VehicleInfo,
    //订单是否有进度条
    var repairTrack: Boolean
)
