package com.jallalor.arch.persistence.db.room.dao

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.LinkedHashMap

private val gson by lazy { Gson() }

/**
 * A null value is stored as a null column rather than the JSON text "null".
 */
fun <T> PropertyDao.insert(key:String, value:T){
    insertEntity(PropertyEntity(key,if(value != null) gson.toJson(value) else null))
}

/**
 * Any missing row, null stored value, failed parse or unmapped result yields defaultValue instead
 * of throwing.
 */
fun <R> PropertyDao.query(key:String, defaultValue:R, type:Type):R{
    val json = queryEntity(key)?.propertyValue ?: return defaultValue
    return try{
        val value:R? = gson.fromJson(json, type)
        // a LinkedHashMap for a non-map type means Gson could not map the JSON onto the requested type
        if(value == null || (value is LinkedHashMap<*,*> && !Map::class.java.isAssignableFrom(TypeToken.get(type).rawType))) {
            defaultValue
        } else {
            value
        }
    }catch(e:Exception){
        e.printStackTrace()
        defaultValue
    }
}
