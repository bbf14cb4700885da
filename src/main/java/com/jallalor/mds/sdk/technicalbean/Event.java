package com.jallalor.mds.sdk.technicalbean;

/**
 * Events posted between screens to confirm a selection or to close a detail page; constant names
 * are the contract, so renaming breaks listeners.
 */
public enum Event {

    /**
     * 服务类型确定按钮
     */
    SERVER_KIND_CONFIRM,
    /**
     * 品牌分类确定按钮
     */
    BRAND_KIND_CONFIRM,
    /**
     * 门店维修方式确定按钮
     */
    STORE_SERVER_WAY_CONFIRM,
    /**
     * 门店维修区域确定按钮
     */
    STORE_SERVER_AREA_CONFIRM,
    /***
     * 门店品牌分类确定按钮
     */
    STORE_BRAND_KIND_CONFIRM,

    /**
     * 关闭 轮播图 详情页面
     */
    FINISH_BANNER_DETAIL,


    /**
     * 关闭 轮播图 列表 详情
     */
    FINISH_BANNER_LIST_DETAIL,

    /**
     * 关闭 Shop 详情页面
     */
    FINISH_SHOP_DETAIL,

    /**
     * 关闭 轮播图 提交列表 详情
     */
    FINISH_BANNER_COMMIT_LIST_DETAIL,

}
