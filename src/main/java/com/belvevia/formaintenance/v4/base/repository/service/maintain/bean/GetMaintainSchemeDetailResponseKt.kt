/*
 * Helpers over a MaintainSchemeBean tree: items hold categories, each category's dis holds
 * projects, and each project's dms holds materials. Adding and deleting walk the tree by min, then
 * din, then dmn, and stop at the first match. The other helpers prune empty entries, expand the
 * first entries, or format vehicle lists.
 */
@file:JvmName("GetMaintainSchemeDetailResponseKt")

package com.belvevia.formaintenance.v4.base.repository.service.maintain.bean

import android.text.TextUtils

import com.belvevia.formaintenance.v4.base.repository.service.goods.MaintainSchemeProjectMaterial
import com.jallalor.arch.common.extension.toJson

import java.util.ArrayList

/**
 * 功能：为"类别"新增一个"项目"行数据
 */
fun MaintainSchemeCateBean.newEmptyMaintainSchemeProject() {
    // The new project takes this category's min and mit and gets one blank material before it is
    // appended.
    val proj = MaintainSchemeProject(
        1,
        "",
        arrayListOf(),
        1/* 空数据 */,
        true,
        min,
        mit
    )
    if (dis == null) {
        dis = arrayListOf()
    }
    //新增一个"项目"，再新增一个"物料"
    proj.newEmptyMaintainSchemeProjectMaterial()
    dis?.add(proj)
}

/**
 * 功能：新增一个"物料"
 */
fun MutableList<MaintainSchemeCateBean>.newEmptyMaintainSchemeProjectMaterial(
    project: MaintainSchemeProject
) {
    run outer@{
        // Targets the first category whose min equals the project's maintainSchemeCateBeanMin, and
        // inside it the first project with the same din. return@outer ends both loops, so later
        // categories with that min are never checked.
        this.forEach {
            if (it.min == project.maintainSchemeCateBeanMin) {
                run {
                    it.dis?.forEach { cateProject ->
                        if (cateProject.din == project.din) {//相同din的"项目", 才新增一个"物料"
                            cateProject.newEmptyMaintainSchemeProjectMaterial()
                            return@outer
                        }
                    }
                }
                // The category matched but no project had this din, so nothing is added.
                return@outer
            }
        }
    }
}

fun MaintainSchemeProject.newEmptyMaintainSchemeProjectMaterial() {
    // If dms is null, the safe call below adds nothing.
    val mat = MaintainSchemeProjectMaterial(
        null,
        "",
        0,
        "",
        "",
        "0",
        "",
        "",
        "",
        "",
        "",
        "0",
        "",
        "",
        "",
        "",
        maintainSchemeCateBeanMin,
        maintainSchemeCateBeanMit,
        maintainSchemeCateBeanMin,
        false,
        false
    )
    dms?.add(mat)
}

/**
 * 功能：删除一个"物料"
 */
fun MutableList<MaintainSchemeCateBean>.deleteMaterial(material: MaintainSchemeProjectMaterial) {
    run outer@{
        forEach {
            if (material.maintainSchemeCateBeanMin == it.min) {
                it.dis?.forEach { proj ->
                    if (material.maintainSchemeProjectDin == proj.din) {
                        proj.dms?.forEach { mo ->
                            if (material.dmn == mo.dmn) {//删除相同din,dmn的"物料"
                                // Returning right after the removal keeps forEach from advancing
                                // its iterator over the changed list, which avoids a
                                // ConcurrentModificationException.
                                proj.dms!!.remove(mo)
                                return@outer
                            }
                        }
                        return@outer
                    }
                }
                return@outer
            }
        }
    }
}

/**
 * 拼接车型展示
 */
fun ArrayList<SelfSchemeVehicles>.toVehicleNames(): String {
    // Vehicles with na A, B and C give "A B C"; an empty list gives "".
    var strVehiclesName = ""
    if (isNotEmpty()) {
        val vehicles = StringBuffer()
        for (i in 0 until size) {
            val bean = this[i]
            vehicles.append(bean.na)
            if (i != size - 1) {
                vehicles.append(" ")
            }
        }
        strVehiclesName = vehicles.toString()
    }
    return strVehiclesName
}

/**
 * 拼接车型code
 */
fun List<SelfSchemeVehicles>.toVehicleIds(): String {
    // Null or empty vn values are skipped before toJson, so vn values "12", null and "" leave only
    // "12".
    val ids = arrayListOf<String>()
    for (vehicle in this) {
        if (!TextUtils.isEmpty(vehicle.vn)) {
            ids.add("" + vehicle.vn)
        }
    }
    return ids.toJson()
}

fun List<SelfSchemeVehicles>.toVehicleListIds(): List<String> {
    val ids = arrayListOf<String>()
    for (vehicle in this) {
        if (!TextUtils.isEmpty(vehicle.vn)) {
            ids.add("" + vehicle.vn)
        }
    }
    return ids
}

/**
 * 过滤掉bean中的空数据
 */

@JvmName("filterEmptyData")
fun MaintainSchemeBean.filterEmptyData() {
    // canSubmit is only set to true here, never cleared, for a category with any non-empty mid.
    this.items?.forEach { cat ->
        cat.dis?.forEach { proj ->
            proj.dms?.forEach { m ->
                if (!TextUtils.isEmpty(m.mid)) {
                    cat.canSubmit = true
                }
            }
        }
    }
    val iterator = this.items?.iterator()
    // Removal goes through the iterators, so items and dis must be mutable. A category whose
    // projects hold mids ["", "7"] and [""] stays but loses its second project.
    iterator?.forEach { cat ->
        if (!cat.canSubmit) {
            iterator.remove()
        } else {
            val iteratorProj = cat.dis?.iterator()
            iteratorProj?.forEach { proj ->
                var isAdd = false
                proj.dms?.forEach { m ->
                    if (!TextUtils.isEmpty(m.mid)) {
                        isAdd = true
                    }
                }
                if (!isAdd) {
                    iteratorProj.remove()
                }
            }
        }
    }
}

/**
 * 初始化explodeableList 的展示
 */
@JvmName("initOpenListSate")
fun MaintainSchemeBean.initOpenListSate() {
    // Only the first category and its first project are opened; other entries keep their flags.
    this.items?.let {
        if (it.isNotEmpty()) {
            it[0].openList = true
            if (it[0].dis != null && it[0].dis!!.size > 0) {
                it[0].dis!![0].isOpenList = true
            }
        }
    }
}

/**
 *  获取物料id
 */
@JvmName("getMaterialIds")
fun MaintainSchemeProject.getMaterialIds(): ArrayList<String> {
    val ids = ArrayList<String>()
    // Only null mids are skipped; empty ones are still added.
    dms?.forEach {
        it.mid?.let { mid -> ids.add(mid) }
    }
    return ids
}
