package com.jallalor.arch.common.util

/**
 * Whole numbers to and from Chinese numerals: 12 is "十二", 10020 is "一万零二十".
 */
object ExchangeUtils {
    private const val DIGITS = "零一二三四五六七八九"
    private val SMALL_UNITS = arrayOf("", "十", "百", "千")
    private val BIG_UNITS = arrayOf("", "万", "亿", "万亿")

    @JvmStatic
    fun numberToChinese(number: Int): String {
        if (number == 0) return "零"
        val result = StringBuilder()
        var rest = number
        var group = 0
        var zeroPending = false
        while (rest > 0) {
            val section = rest % 10000
            if (section != 0) {
                val text = sectionToChinese(section) + BIG_UNITS[group]
                // A lower group below 1000 (or a skipped group) needs a 零 in between.
                result.insert(0, if (zeroPending) text + "零" else text)
                zeroPending = section < 1000
            } else if (result.isNotEmpty()) {
                zeroPending = true
            }
            rest /= 10000
            group++
        }
        val text = result.toString().trimEnd('零')
        // 10 to 19 are read without the leading 一: 十二, not 一十二.
        return if (text.startsWith("一十")) text.substring(1) else text
    }

    private fun sectionToChinese(section: Int): String {
        val text = StringBuilder()
        var zero = false
        for (position in 3 downTo 0) {
            val digit = section / pow10(position) % 10
            if (digit == 0) {
                zero = text.isNotEmpty()
            } else {
                if (zero) text.append('零')
                text.append(DIGITS[digit]).append(SMALL_UNITS[position])
                zero = false
            }
        }
        return text.toString()
    }

    private fun pow10(n: Int): Int = (0 until n).fold(1) { acc, _ -> acc * 10 }

    /** The reverse of [numberToChinese]; "十二" gives 12 and "一万零二十" gives 10020. */
    @JvmStatic
    fun chineseToNumber(text: String): Int {
        var total = 0
        var section = 0
        var digit = 0
        for (char in text) {
            val index = DIGITS.indexOf(char)
            when {
                index >= 0 -> digit = index
                char == '十' || char == '百' || char == '千' -> {
                    val unit = pow10(SMALL_UNITS.indexOf(char.toString()))
                    section += (if (digit == 0) 1 else digit) * unit
                    digit = 0
                }
                char == '万' || char == '亿' -> {
                    val unit = if (char == '万') 10000 else 100000000
                    total = (total + section + digit) * unit
                    section = 0
                    digit = 0
                }
            }
        }
        return total + section + digit
    }
}
