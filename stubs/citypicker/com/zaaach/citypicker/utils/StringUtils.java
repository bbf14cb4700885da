/* Stand-in for CityPicker 1.x's com.zaaach.citypicker.utils.StringUtils. */
package com.zaaach.citypicker.utils;

public class StringUtils {

    /**
     * The place to show for a located address: the district when it is a county (县), else the
     * city; a trailing 市 is dropped so the name reads like the list's names.
     */
    public static String extractLocation(String city, String district) {
        String place = district != null && district.endsWith("县") ? district : city;
        // CityPicker cuts the last character either way; here only a trailing 市 goes.
        if (place != null && place.length() > 1 && place.endsWith("市")) {
            place = place.substring(0, place.length() - 1);
        }
        return place;
    }
}
