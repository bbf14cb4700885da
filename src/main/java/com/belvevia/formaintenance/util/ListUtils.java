/*
 * Copies the items into a new list in a single pass, using a HashSet of ids to drop later repeats.
 */
package com.belvevia.formaintenance.util;

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceInfoDto;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ListUtils {

    /**
     * Keeps the first item of each insuranceItemId, in the original order.
     */
    public static List<CarInsuranceInfoDto.CarInsuranceItem> removeDuppliccateInsuranceItem(
            List<CarInsuranceInfoDto.CarInsuranceItem> items) {
        List<CarInsuranceInfoDto.CarInsuranceItem> result = new ArrayList<>();
        // A null input yields a new empty list, never null.
        if (items == null) {
            return result;
        }
        Set<Integer> seen = new HashSet<>();
        for (CarInsuranceInfoDto.CarInsuranceItem item : items) {
            // Set.add returns false for an id already seen, so only its first item is kept. A null
            // element throws here.
            if (seen.add(item.getInsuranceItemId())) {
                result.add(item);
            }
        }
        return result;
    }
}
