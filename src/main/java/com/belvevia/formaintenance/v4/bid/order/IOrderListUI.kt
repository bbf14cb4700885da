package com.belvevia.formaintenance.v4.bid.order

/**
 * Everything a list row needs to render an order; nullable icons and texts may be absent for some
 * order kinds.
 */
interface IOrderListUI {

    /**
     * 对标报价的bidding number
     */
    fun biddingNumber(): CharSequence?

    /**
     * 类型 icon
     */
    fun typeIcon(): Int?

    /**
     * 类型
     */
    fun type(): CharSequence

    /**
     * 标题 icon
     */
    fun titleIcon(): CharSequence?

    /**
     * 订单title
     */
    fun title(): CharSequence

    /**
     * 订单子标题 icon
     */
    fun desc1Icon(): Int?

    /**
     * 订单子标题
     */
    fun desc1(): CharSequence

    /**
     * 订单 车牌号 车型 icon
     */
    fun desc2Icon(): Int?

    /**
     * 订单 车牌号 车型
     */
    fun desc2(): CharSequence

    /**
     * 订单 车牌号 车型 img icon
     */
    fun imgDesc3(): String?

    /**
     * 订单 车牌号 车型
     */
    fun desc3(): CharSequence?


    /**
     * 报价
     */
    fun price(): CharSequence?

    /**
     * 订单状态
     */
    fun stateDesc(): CharSequence

    /**
     * 订单查看状态 1 已读 2 未读
     */
    fun readState(): Int?

    /**
     * 响应列表item点击
     */
    fun itemClick(): IOrderAction

    /**
     * 订单 list 相关操作
     */
    fun actions(): List<IOrderAction>

    /**
     * 竞价中，是否显示剩余时间
     */
    fun showRemainTime(): Boolean

    /**
     * 竞价中
     * 剩余时间
     */
    fun remainTime(): Long?

    /**
     * 重置数据
     */
    fun reSetState()

}
