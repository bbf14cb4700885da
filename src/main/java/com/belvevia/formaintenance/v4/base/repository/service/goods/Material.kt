/*
 * Extension functions on maintenance-scheme materials: they read unit prices with a "0.00"
 * fallback, record a material or labour discount entered either as an amount or as a rate, and
 * read that stored discount back as the value shown. The set and count functions work as a pair:
 * set writes a type code ("0" none, "1" amount, "2" rate) and a stored value, and count decodes
 * them. The init functions walk a scheme's items and projects and copy item and project
 * identifiers down onto each material.
 */
package com.belvevia.formaintenance.v4.base.repository.service.goods

import android.text.TextUtils
import com.belvevia.formaintenance.util.NumberUtils
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeBean
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.newEmptyMaintainSchemeProjectMaterial

/**
 * 获取材料价格
 */
fun MaintainSchemeProjectMaterial.getMaterialUnitPrice(): String{
    // A null cup yields "0.00"; an empty string is returned unchanged.
    return this.cup?: "0.00"
}

/**
 * 获取工时价格
 */
fun MaintainSchemeProjectMaterial.getWorkUnitPrice(): String{
    return this.hup?: "0.00"
}

/**
 * 设置材料费的优惠
 */
fun MaintainSchemeProjectMaterial.setMaterialDiscount(isMoney: Boolean, result: String){
    if(this.cct == null){  //第一次设置
        this.cct = 0
    }
    // cop is given a default here so that the cop!! calls below cannot fail on null.
    if(TextUtils.isEmpty(this.cop)){
        this.cop = "0"
    }

    if(result.toDouble() <=0){  //输入值小于等于0
        this.cdt = "0"
    }else if(isMoney){   //输入值大于0  且是 按照金额的方式填写
        this.cdt = "1"
        this.cdd = result
        this.cap = NumberUtils.subtractToString(this.cop!!.toDouble(), result.toDouble())
    }else{  //输入值大于0 且按照折扣的方式填写
        this.cdt = "2"
        // The rate is divided by ten before it is stored: entering "8" stores sacleNumber("0.8"),
        // which countMaterialDiscount multiplies back to 8.
        this.cdd = NumberUtils.sacleNumber("${result.toDouble()/10}")
        this.cap = NumberUtils.toRealPrice(this.cop!!, result)
    }
}

/**
 * 设置人工费的优惠
 */
fun MaintainSchemeProjectMaterial.setWorkerDiscount(isMoney: Boolean, result: String){
    // Same steps as setMaterialDiscount, applied to the labour fields hct, hop, hdt, hdd and hap.
    if(this.hct == null){  //第一次设置
        this.hct = "0"
    }
    if(TextUtils.isEmpty(this.hop)){
        this.hop = "0"
    }

    if(result.toDouble() <=0) {  //输入值小于等于0
        this.hdt = "0"
    }else if(isMoney){   //输入值大于0  且是 按照金额的方式填写
        this.hdt = "1"
        this.hdd = result
        this.hap = NumberUtils.subtractToString(this.hop!!.toDouble(), result.toDouble())
    }else{  //输入值大于0 且按照折扣的方式填写
        this.hdt = "2"
        this.hdd = NumberUtils.sacleNumber("${result.toDouble()/10}")
        this.hap = NumberUtils.toRealPrice(this.hop!!, result)
    }
}

/**
 * 获取材料费的优惠值
 */
fun MaintainSchemeProjectMaterial.countMaterialDiscount(): String{
    // A cdt of "0" with a leftover cdd matches no branch below, so the result is still "0.00".
    if(this.cdd.isNullOrBlank()){  //没有优惠
        return "0.00"
    }
    //有优惠
    var actualPrice = "0.00"
    when(this.cdt){
        "1" -> {  //减免金额
            actualPrice =  this.cdd ?: "0.00"
        }
        "2" -> {  //减免折扣
            actualPrice =
                NumberUtils.sacleNumber((this.cdd!!.toDouble() * 10).toString())
        }
    }
    return actualPrice
}

/**
 * 获取工时的优惠值
 */
fun MaintainSchemeProjectMaterial.countWorkerDiscount(): String {
    // Mirrors countMaterialDiscount: "1" returns hdd as is, and "2" multiplies the stored rate by
    // ten.
    if(this.hdd.isNullOrBlank()){  //没有优惠
        return "0.00"
    }
    //有优惠
    var actualPrice = "0.00"
    when(this.hdt){
        "1" -> {  //减免金额
            actualPrice =  this.hdd ?: "0.00"
        }
        "2" -> {  //减免折扣
            actualPrice =
                NumberUtils.sacleNumber((this.hdd!!.toDouble() * 10).toString())
        }
    }
    return actualPrice
}

/**
 * 加载方案，初始化材料的所属大项，所属保养项目
 */
fun MaintainSchemeBean.initMaterialDataCateAndProjectName(){
    // Inside the material loop, it still refers to the outer item, so each material gets its own
    // item's min and mit.
    this.items?.forEach {
        it.dis?.forEach {project ->
            project.maintainSchemeCateBeanMin = it.min
            project.maintainSchemeCateBeanMit = it.mit
            //添加默认的材料
            if(project.dms == null){
                // dms is assigned before newEmptyMaintainSchemeProjectMaterial runs, so that call
                // sees a non-null list.
                project.dms = arrayListOf()
                project.newEmptyMaintainSchemeProjectMaterial()
            }
            //设置保养大项，保养项目
            project.dms?.forEach {material ->
                material.maintainSchemeCateBeanMin = it.min
                material.maintainSchemeCateBeanMit = it.mit
                material.maintainSchemeProjectDin = project.din
            }
        }
    }
}

/**
 * 加载方案，初始化材料的所属大项，所属保养项目（不添加默认的材料）
 */
fun MaintainSchemeBean.initMaterialDataCateAndProjectName2(){
    this.items?.forEach {
        it.dis?.forEach {project ->
            project.maintainSchemeCateBeanMin = it.min
            project.maintainSchemeCateBeanMit = it.mit
            //初始化材料列表
            if(project.dms == null){
                // Unlike the function above, a null dms only becomes an empty list, so such
                // projects end up with no materials.
                project.dms = arrayListOf()
            }
            //设置保养大项，保养项目
            project.dms?.forEach {material ->
                material.maintainSchemeCateBeanMin = it.min
                material.maintainSchemeCateBeanMit = it.mit
                material.maintainSchemeProjectDin = project.din
            }
        }
    }
}
