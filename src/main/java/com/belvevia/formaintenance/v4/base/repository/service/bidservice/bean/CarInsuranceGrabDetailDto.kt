package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * 抢单详情
 */
data class CarInsuranceGrabDetailDto(
    var orderNum: String, //订单编号
    var title: String, //订单标题
    var price: String, //价格
    var toDoor: String, //上门距离
    var freight: String, //服务费
    var serviceCharge: String, //后续服务费总金额
    var serviceChargeExplain: String, //服务费说明文案
    var returnMoney: String, //返钱
    var serviceType: Int, //保养类型 1 保养 2 维修
    var payMode: Int, //结算方式 1 自营 2 平台
    var invoiceType: Int, //发票状态 1 可提供 2 不可 3 可代开
    var createTime: Long, //订单创建时间
    var orderState: Int, //订单状态 1待完成  2托管待确认 3已完成 4待评价 5已评价 6待完工凭证 7待进货  8待提货   9调解中 10仲裁中   11资料补充中  12配件核价中
    var cancelState: Int, //取消状态 1 取消中 2拒绝取消
    var refundState: Int, //退款状态0  无  1  退款中 2退款完成
    var refundTime: Long, //退款时间
    var reason: String, //退款原因
    var serviceModule: Int, //车险业务类型 1补充投保 2  财富业务
    var arriveTime: String, //到店时间
    var currentTime: Long, //当前时间
    var expireTime: Long, //截止报价时间
    var originalPrice: String,//原价
    var tel: String,//客户手机号
    var itemList: List<CarInsuranceOfferDetailsBaseOfferItem>,//缺失保险项目列表
    var papersInfo: CarInsurancePapersInfoDto, // 新保单资料
    var biddingNumber: String, //  众包报价次数
    var gps: String, //需求详情地址
    var offerId: Int, //添加车险报价-里面再报价
    var allowContact: Int, // 0无电话 1可打电话
    var insuranceServiceInfo: InsuranceServiceInfoDto, // 服务信息
    var totalInsurancePrice: String?, // 其他收益
    var policyState: Int, //投保状态 1投保中 2投保成功
    var otherData: OrderListOtherData? //订单其他信息
)
