package com.belvevia.formaintenance.module.common.transferdata

/**
 * 门店的经营范围改变了的数据，用于有些没有进行服务范围变更统一处理的界面刷新时选择数据使用
 * @param storeScope 门店的范围
 */
data class StoreScopeChangeEvent(var storeScope:String?)
