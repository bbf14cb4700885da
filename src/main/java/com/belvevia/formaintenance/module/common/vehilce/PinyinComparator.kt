/*
 * Orders VehicleBrand objects by i for sorting, so a list sorted with it puts "@" first and "#"
 * last, for example "@", "A", "B", "#".
 */
package com.belvevia.formaintenance.module.common.vehilce

import com.belvevia.formaintenance.module.common.repository.bean.VehicleBrand

import java.util.Comparator

class PinyinComparator : Comparator<VehicleBrand> {
    /**
     * For other pairs, a null i on o1 counts as equal, and a null i on o2 is compared as an empty
     * string.
     */
    override fun compare(o1: VehicleBrand, o2: VehicleBrand): Int {
        return when {
            // "@" sorts before everything and "#" after everything; equal indexes compare as
            // equal.
            o1.i == o2.i -> 0
            o1.i.equals("@") || o2.i.equals("#") -> -1
            o1.i.equals("#") || o2.i.equals("@") ->1
            else -> o1.i?.compareTo(o2.i?: "") ?: 0
        }
    }
}
