/*
 * Holder for one category summary: a category type and its MaintainCategoryBean data, an item
 * count, and three PriceClass values for material, hour and total. Every field is a boxed type or
 * a reference that starts as null, and no method derives total from material and hour.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

public class ItemGengeralSituation {

    /**
     * Boxed Integer, so unboxing a null into an int throws NullPointerException.
     */
    private Integer maintainCategoryType;

    private MaintainCategoryBean categoryData;

    /**
     * A stored number, not counted from any list in this class.
     */
    private Integer itemCount;

    private PriceClass material;
    private PriceClass hour;
    /**
     * Set on its own; this class never adds material and hour to produce it.
     */
    private PriceClass total;

    public Integer getMaintainCategoryType() {
        return maintainCategoryType;
    }

    public void setMaintainCategoryType(Integer maintainCategoryType) {
        this.maintainCategoryType = maintainCategoryType;
    }

    public MaintainCategoryBean getCategoryData() {
        return categoryData;
    }

    public void setCategoryData(MaintainCategoryBean categoryData) {
        this.categoryData = categoryData;
    }

    public Integer getItemCount() {
        return itemCount;
    }

    public void setItemCount(Integer itemCount) {
        this.itemCount = itemCount;
    }

    public PriceClass getMaterial() {
        return material;
    }

    public void setMaterial(PriceClass material) {
        this.material = material;
    }

    public PriceClass getHour() {
        return hour;
    }

    public void setHour(PriceClass hour) {
        this.hour = hour;
    }


    public PriceClass getTotal() {
        return total;
    }

    public void setTotal(PriceClass total) {
        this.total = total;
    }
}
