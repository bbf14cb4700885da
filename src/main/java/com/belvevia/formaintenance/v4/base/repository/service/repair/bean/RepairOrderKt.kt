/*
 * Derives coordinates and counts from a RepairOrder and converts a FaultOrderDto into one. The gps
 * helpers split the string at commas, parse one part and return 0.0 when gps is null or lacks that
 * part. The count properties treat null lists as empty. @file:JvmName fixes the Java class name of
 * these top-level members as RepairOrderKt.
 */
@file:JvmName("RepairOrderKt")

package com.belvevia.formaintenance.v4.base.repository.service.repair.bean

/**
 * 获取gps中纬度信息
 * @receiver RepairOrder
 * @return Double
 */
fun RepairOrder.getGpsLat(): Double {
        return gps?.split(",")?.getOrNull(0)?.toDouble() ?: 0.0
    }

/**
 * 获取gps中经度信息
 * @receiver RepairOrder
 * @return Double
 */
fun RepairOrder.getGpsLng(): Double {
        return gps?.split(",")?.getOrNull(1)?.toDouble() ?: 0.0
    }

/**
 * 获取故障系统总数
 */
val RepairOrder.faultSystemCount: Int
    get() {
        return if (faults != null) faults!!.size else 0
    }

/**
 * 获取故障码总数
 */
val RepairOrder.faultCodeCount: Int
    get() {
        var num = 0
        if (faults != null) {
            for (fault in faults!!) {
                // Adds each system's code count. For example, systems with 3 codes and with a null
                // list give 3.
                num += if (fault.data != null) fault.data!!.size else 0
            }
        }

        return num
    }

/**
 * 转换为RepairOrder
 * @receiver FaultOrderDto
 */
fun FaultOrderDto.toRepairOrder(): RepairOrder {
    return RepairOrder().apply {
        id = this@toRepairOrder.id
        vehicle_info = this@toRepairOrder.vehicleInfo
        faults = this@toRepairOrder.faults
        normal_system = this@toRepairOrder.normalSystem
        allow_contact = this@toRepairOrder.allowContact
        repair_mode = this@toRepairOrder.repairMode
        username = this@toRepairOrder.userName
        cly_sn = this@toRepairOrder.clySn
        frame_sn = this@toRepairOrder.frameSn
        plate_sn = this@toRepairOrder.plateSn
        engine_sn = this@toRepairOrder.engineSn
        realname = this@toRepairOrder.realname
        sex = this@toRepairOrder.sex
        tel = this@toRepairOrder.tel
        expiration_time = this@toRepairOrder.expirationTime
        address = this@toRepairOrder.address
        gps = this@toRepairOrder.gps
        bid_time = this@toRepairOrder.bidTime
        description = this@toRepairOrder.description
        is_cly = this@toRepairOrder.isCly
        order_num = this@toRepairOrder.orderNum
        price = this@toRepairOrder.price
        state = this@toRepairOrder.state
        image = this@toRepairOrder.image
        maintenance_project = this@toRepairOrder.maintenanceProject
        time = this@toRepairOrder.time

        // The DTO has no distance, so the conversion sets a placeholder. diagnostic_id and origin
        // stay null.
        distance = "--"

        city = this@toRepairOrder.city
        repairs_item = this@toRepairOrder.repairsItem
        is_the_price = this@toRepairOrder.isThePrice
    }
}
