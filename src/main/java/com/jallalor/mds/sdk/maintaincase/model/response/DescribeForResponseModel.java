package com.jallalor.mds.sdk.maintaincase.model.response;

/**
 * A fault-description title offered when a case is published; titles sort by their sort number,
 * then by title.
 */
public class DescribeForResponseModel implements Comparable<DescribeForResponseModel> {
    private int sort;
    private String title;

    public String getTitle() {
        return title;
    }

    @Override
    public int compareTo(DescribeForResponseModel other) {
        if (sort != other.sort) {
            // Compared, not subtracted, so extreme sort values cannot overflow.
            return sort < other.sort ? -1 : 1;
        }
        // A null title counts as empty, so it sorts first among equal sorts.
        String a = title == null ? "" : title;
        String b = other.title == null ? "" : other.title;
        return a.compareTo(b);
    }
}
