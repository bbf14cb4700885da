/*
 * Works out a vehicle's production year from the tenth VIN character, which cycles through 30 year
 * codes starting at 2001.
 */
package com.jallalor.mds.sdk.vin;

import java.util.Calendar;

public class VinParser {

    public static final int CAR_START_PRODUCTION_DATE = 2001;
    /**
     * Position i in this string stands for year 2001 + i within a 30-year cycle.
     */
    public static final String YEAR_FLAG = "123456789ABCDEFGHJKLMNPRSTVWXY";

    public static final int CAR_PRODUCTION_DATE_INDEX = 10;

    /**
     * yearRange counts the full 30-year cycles since 2001, and the code's index is added to the
     * start of the current cycle. Say the current year is 2025: the range is 0, 'S' at index 24
     * gives 2025, and 'T' gives 2026, which is kept. 'V' gives 2027, which is more than a year
     * ahead, so it drops one cycle to 1997. A character that is not a year code has index -1. A
     * VIN shorter than 10 characters throws.
     */
    public static int getCarProductionDate(String vin) {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int yearRange = (currentYear - CAR_START_PRODUCTION_DATE) / YEAR_FLAG.length();
        int index = YEAR_FLAG.indexOf(vin.substring(CAR_PRODUCTION_DATE_INDEX - 1, CAR_PRODUCTION_DATE_INDEX));
        int productionDate = yearRange * YEAR_FLAG.length() + index + CAR_START_PRODUCTION_DATE;
        //年份晚于明年时，属于上一个年份标识周期
        if (productionDate - 1 > currentYear) {
            productionDate -= YEAR_FLAG.length();
        }
        return productionDate;
    }

    /**
     * A four-digit year keeps its last two digits, so 2025 gives "25". Any other length is
     * returned whole.
     */
    public static String getCarProductionDateSub(String vin) {
        String productionData = getCarProductionDate(vin) + "";
        if (productionData.length() == 4)
            productionData = productionData.substring(2, 4);
        return productionData;
    }
}
