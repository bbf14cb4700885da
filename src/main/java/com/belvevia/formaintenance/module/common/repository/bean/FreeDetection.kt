/*
 * Holds one free-detection work order, with its appointment, fault list, images, plate and contact
 * details, and checks whether contacting the user is allowed.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.FaultData

class FreeDetection(
    var allow_contact: Int,
    var appointment_time: String, //预约时间字符串
    var description: String, //申请说明
    var faults: List<FaultData>?, //自诊断故障列表
    var id: String, //工单id
    var image: Array<String>?, //用户图像list
    var normal_system: Array<String>, //正常系统list
    var order_num: String, //订单id
    var plate_sn: String, //用户车牌
    var state: Int, //状态
    var time: String,  //提交时间字符串
    var vehicle_info: String,
    var tel: String  //联系电话
) {
    /**
     * Only the value 1 counts as allowed; 0 or any other number gives false.
     */
    fun isAllowContact(): Boolean = allow_contact == 1
}
