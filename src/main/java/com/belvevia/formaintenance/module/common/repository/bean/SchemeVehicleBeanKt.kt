/*
 * Builds the JSON array text of vehicle numbers; the bean-list form gathers each non-null
 * vehicleNum in list order and passes them to the string-list form.
 */
@file:JvmName("SchemeVehicleBeanKt")

package com.belvevia.formaintenance.module.common.repository.bean

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// Serializes the numbers as a JSON array of {"vehicleNum": ...} objects.
fun List<String>.idsToVhicleNum(): String {
    val array = JSONArray()
    try {
        this.forEach {
            JSONObject().run {
                put("vehicleNum", it)
                array.put(this)
            }
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    return array.toString()
}

fun List<SchemeVehicleBean>?.beansToVehicleNum(): String {
    val ids = arrayListOf<String>()
    // A null list, or one whose beans all lack a vehicleNum, gives "[]".
    this?.forEach {
        it.vehicleNum?.apply { ids.add(this) }
    }
    return ids.idsToVhicleNum()
}
