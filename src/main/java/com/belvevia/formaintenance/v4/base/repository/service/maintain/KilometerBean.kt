package com.belvevia.formaintenance.v4.base.repository.service.maintain

/**
 * 新建自有车型保养方案 里公里数里程相关bean
 * @property kilometer Int 公里数、多少月 内容
 * @property select  是否选中，默认false
 * @property isMonth  月份标志，true: 为月份，false：里程数
 */
data class KilometerBean(
    var kilometer:Int,  /// 公里数、多少月 内容
    var select:Boolean, /// 是否选中
    var isMonth:Boolean /// 月份标志，true: 为月份，false：里程数
){
    companion object{

        /**
         * 构建保养里程数, 从5000起每 5000 公里递增, 共100000项
         * @return List<KilometerBean>
         */
        fun buildKilometerList():List<KilometerBean>{
            val list= mutableListOf<KilometerBean>()
            // Builds 100000 entries from 5000 up to 500000000, all unselected mileage items; the
            // loop bound, not the doc text, sets the count.
            for (i in 1..100000){
                list.add(KilometerBean(5000 * i,false,false))
            }
            return list
        }

        /**
         * 构建保养多少月
         */
        fun buildMaintainTime():List<KilometerBean>{
            // Months 1 to 60 come first, then 72, 84 and 96 are appended, so the list has 63
            // entries in ascending order.
            val list= mutableListOf<KilometerBean>()
            for (i in 1..60){
                list.add(KilometerBean(i,false,true))
            }
            // 增加6年 7年 8年
            list.add(KilometerBean(72,false,true))
            list.add(KilometerBean(84,false,true))
            list.add(KilometerBean(96,false,true))
            return list
        }
    }
}
