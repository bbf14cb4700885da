package com.belvevia.formaintenance.v4.base.repository.service.common.ordertract

/**
 * type 2 marks vehicle entry; every other value, including null, is a merchant message.
 */
data class TractRecordBean(
	var recordId: Int,
	var serviceItem: List<String>?, //服务项目
	var content: String?, //留言内容
	var images: List<String>?, //图片列表
	var type: Int?, //2  进厂，其他  商家留言
	var createTime: Long //时间
)
