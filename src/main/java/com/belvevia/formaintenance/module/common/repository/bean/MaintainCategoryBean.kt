package com.belvevia.formaintenance.module.common.repository.bean

/**
 * describe: 保养分类
 */
class MaintainCategoryBean : Cloneable {
    /**
     * Plain vals, not const; they match the type field below.
     */
    companion object {
        /**
         * 首保
         */
        val TYPE_FIRST = 1
        /**
         * 小保
         */
        val TYPE_SMALL = 2
        /**
         * 大保
         */
        val TYPE_BIG = 3
        /**
         * 自定义
         */
        val TYPE_CUSTOM = 4
    }
    var id: Int = 0
    /**
     * 业务ID 工单ID
     */
    var businessId: Int = 0
    /**
     * 方案号
     */
    var schemeNumber: String? = null
    /**
     * 状态 方案状态(1-暂存 2-确认 3-正在竞价 4-取消 5-发标失败 6-竞价中 7-中止 8-重发 9-已选标待签约 10-订单已完结)
     */
    var state: Int = 0
    /**
     * 里程
     */
    var mileage: String? = null
    /**
     * 间隔(分类名称)
     */
    var intervals: String? = null
    /**
     * 保养类型:1-首保 2-小保 3-大保 4-自定义
     */
    var type: Int = 0
    /**
     * 创建时间
     */
    var createTime: Long = 0
    /**
     * 自定义分类 id
     */
    var userDefinedCategoryItemId: Int = 0
    /**
     * Cloneable is implemented, so the catch should not run; it falls back to an empty bean. The
     * copy is shallow.
     */
    public override fun clone(): Any {
        return try {
            super.clone()
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
            MaintainCategoryBean()
        }
    }
}
