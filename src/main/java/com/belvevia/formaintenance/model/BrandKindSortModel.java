package com.belvevia.formaintenance.model;

/**
 * One row of the brand picker: the brand name and the index letter it is sorted under (A-Z, or #).
 */
public class BrandKindSortModel {

    private String name;
    /**
     * Holds one letter A-Z or "#". Rows group under this value, not under the name's first
     * character.
     */
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
