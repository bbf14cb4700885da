/*
 * Converts between ints and Chinese numerals. numberToChinese splits a number into four-digit
 * sections from the low end, renders each section with eachSection(int), appends 万/亿 and strips
 * one leading 零. chineseToNumber removes 零, splits the text at 亿 and 万, and sums each part's
 * eachSection(String) value scaled by 10000.
 */
package com.belvevia.formaintenance.module.common.util;

import java.util.HashMap;
import java.util.Map;

//数字与汉字互转
public class ExchangeUtils {
    //整数转中文数字
    public static String numberToChinese(int number) {
        String[] units = {"", "万", "亿", "万亿"};
        // The number must be non-negative: a negative value skips the loop below, leaves chinese
        // empty, and charAt(0) then throws.
        if (0 == number) {
            return "零";
        }
        String topicString = new String();
        String chinese = new String();
        int zoneNumber = 0;
        while (number > 0) {
            int eachSectionNumber = number % 10000;
            topicString = eachSection(eachSectionNumber);
            // An all-zero section renders as "" and takes no unit. For 20000, the low section adds
            // nothing, and the result is "零二万", trimmed to "二万".
            if (0 != eachSectionNumber) {
                topicString += units[zoneNumber];
            }
            chinese = topicString + chinese;
            zoneNumber++;
            number /= 10000;

        }
        // 去除多余的零
        if ('零' == chinese.charAt(0)) {
            chinese = chinese.substring(1);
        }
        return chinese;
    }

    //中文数字字符串转整数
    public static int chineseToNumber(String temp) {
        final String yi = new String();
        String wan = new String();
        String ling = new String();
        String temp1 = temp;
        //去除多余的零
        for (int index = 0; index < temp1.length(); index++) {
            if ('零' == temp1.charAt(index)) {
                temp1 = temp1.substring(0, index) + temp1.substring(index + 1);
            }
        }
        int zone_index = 0;
        boolean quit = true;
        // Empty strings evaluate to 0 in eachSection, so a missing 亿 or 万 part adds nothing.
        String hundredmillion = yi;
        String tenthousand = wan;
        String units = ling;
        for (int index = 0; index < temp1.length(); index++) {
            if (temp1.charAt(index) == '亿') {
                hundredmillion = temp1.substring(0, index);
                zone_index = index + 1;
                units = temp1.substring(index + 1);
                quit = false;
            }
            if (temp1.charAt(index) == '万') {
                tenthousand = temp1.substring(zone_index, index);
                units = temp1.substring(index + 1);
                quit = false;
            }
        }

        // quit stays true only when neither 亿 nor 万 occurs, and then the whole text is treated as
        // the units section. Example: "一万零五" becomes "一万五", so tenthousand is "一" and units is
        // "五", giving 10005.
        if (!quit) {
            temp1 = units;
        }
        // The sum is computed in int, so values past Integer.MAX_VALUE wrap around.
        return eachSection(hundredmillion) * 10000 * 10000 + eachSection(tenthousand) * 10000 + eachSection(temp1);
    }

    //每段数字转汉字
    public static String eachSection(int number) {
        String[] numbers = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String[] units = {"", "十", "百", "千"};
        String content = new String();
        // Starting with true means trailing zeros add nothing, and each run of zeros between
        // non-zero digits adds a single 零. For 1005 the result is "一千零五", and for 5 it is "零五".
        boolean pre_zero = true;   //上一位是否为零
        for (int index = 0; index < 4; index++) {
            int addWord = number % 10;
            if (0 == addWord) {
                if (!pre_zero) {
                    content = numbers[0] + content;
                    pre_zero = true;
                }
            } else {
                content = numbers[addWord] + units[index] + content;
                pre_zero = false;
            }
            number = number / 10;
        }
        return content;
    }

    //每段汉字转数值
    public static int eachSection(String section) {
        Map<Character, Integer> numbers = new HashMap<Character, Integer>();
        char charNumbers[] = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};
        for (int index = 0; index < charNumbers.length; index++) {
            numbers.put(charNumbers[index], index);
        }
        numbers.put('十', 10);
        numbers.put('百', 100);
        numbers.put('千', 1000);
        int value = 0;
        int theNumber = 0;
        for (int index = 0; index < section.length(); index++) {
            // A character outside this map makes get return null, and unboxing it throws
            // NullPointerException.
            int right = numbers.get(section.charAt(index));
            if (right == 10 || right == 100 || right == 1000) {
                value += right * theNumber;
            } else {
                // A digit is added directly only when it ends the section; otherwise it waits for
                // the next unit. For "三百五", 三 is held, 百 adds 300 and the final 五 adds 5, giving
                // 305.
                if (index == section.length() - 1) {
                    value += right;
                } else {
                    theNumber = right; // 储存当前值
                }
            }
        }
        return value;
    }
}
