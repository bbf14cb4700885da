package com.belvevia.formaintenance.app

import android.text.InputFilter
import android.text.Spanned

import java.math.BigDecimal

class DecimalFilter(val min: Double, val max: Double, val scale: Int) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {

        // end is 0 for a deletion, which is always accepted.
        if (end > 0) {//插入字符
            // Replaces the dstart..dend range of dest with the inserted text, so the check
            // sees the text the field would hold after the edit.
            val data2 = (dest ?: "").replaceRange(dstart, dend, source.subSequence(start, end)).toString()
            // With scale 2, "12.345" has length 6 and the dot at 2; 6 − 2 = 4 > 3, so it is
            // rejected. A leading dot is rejected too.
            if (data2.indexOf(".").let { it != -1 && (it == 0 || data2.length - it > scale + 1) }) {//已经存在"."且小数超过limit位
                return ""//禁止输入
            }


            try {
                val newOne = BigDecimal(data2)

                // A positive value below min passes, as more digits can still raise it to min.
                if ((newOne < min.toBigDecimal() && newOne.signum() <= 0) || newOne > max.toBigDecimal()) {
                    return ""
                }

            } catch (e: Exception) {
                e.printStackTrace()
                return ""
            }


        }
        return source
    }
}
