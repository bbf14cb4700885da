/*
 * Plain bean for a maintenance item with an id, a name and five Integer flags that each start at 0
 * rather than null. The only logic is in setName, which trims its input; every other setter stores
 * its argument as given.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

public class JMaintainDefaultItem {

    /**
     * Starting at 0 avoids null on a fresh object, but any setter can still assign null, so later
     * unboxing can still throw.
     */
    private Integer id = 0;

    private String name;

    private Integer maintainFirst = 0;

    private Integer maintainSmall = 0;

    private Integer maintainBig = 0;

    /**
     * Both userDefined flags also start at 0 and are stored as given, with no check that they hold
     * only 0 or 1.
     */
    private Integer userDefinedCategory = 0;
    private Integer userDefinedItem = 0;

    public Integer getUserDefinedItem() {
        return userDefinedItem;
    }

    public void setUserDefinedItem(Integer userDefinedItem) {
        this.userDefinedItem = userDefinedItem;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Trims surrounding whitespace and passes null through, so "  Oil  " is stored as "Oil";
        // an all-whitespace name becomes an empty string, not null.
        this.name = name == null ? null : name.trim();
    }

    public Integer getMaintainFirst() {
        return maintainFirst;
    }

    public void setMaintainFirst(Integer maintainFirst) {
        this.maintainFirst = maintainFirst;
    }

    public Integer getMaintainSmall() {
        return maintainSmall;
    }

    public void setMaintainSmall(Integer maintainSmall) {
        this.maintainSmall = maintainSmall;
    }

    public Integer getMaintainBig() {
        return maintainBig;
    }

    public void setMaintainBig(Integer maintainBig) {
        this.maintainBig = maintainBig;
    }

    public Integer getUserDefinedCategory() {
        return userDefinedCategory;
    }

    public void setUserDefinedCategory(Integer userDefinedCategory) {
        this.userDefinedCategory = userDefinedCategory;
    }
}
