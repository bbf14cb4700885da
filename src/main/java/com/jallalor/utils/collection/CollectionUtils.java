/*
 * Removes duplicates from a list by `equals`, keeping the first occurrence of each value in the
 * original order; for example, [a, b, a, c] becomes [a, b, c].
 */
package com.jallalor.utils.collection;

import java.util.ArrayList;
import java.util.List;

public class CollectionUtils {
    /**
     * 去除重复数据
     * @param list
     * @param <T>
     */
    public static <T> List<T> distinct(List<T>  list)
    {
        List<T> result = new ArrayList<>();
        for(T value:list)
        {
            if(!result.contains(value))
            {
                result.add(value);
            }
        }
        return result;
    }
}
