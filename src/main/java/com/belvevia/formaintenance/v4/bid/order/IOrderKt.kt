/*
 * Extension helpers classify an IOrder by passing its serviceModule to the ServiceModule checks or
 * by comparing serviceMode with HomeDelivery. JvmName exposes them to Java as IOrderKt.
 */
@file:JvmName("IOrderKt")

package com.belvevia.formaintenance.v4.bid.order

import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.belvevia.formaintenance.v4.base.constant.ServiceModule

fun IOrder.isBid() = ServiceModule.isBid(serviceModule)

fun IOrder.isFixed() = ServiceModule.isFixed(serviceModule)

fun IOrder.isSell() = ServiceModule.isSell(serviceModule)

fun IOrder.isHomeDelivery(): Boolean {
    return serviceMode == ServiceMode.HomeDelivery.value
}
