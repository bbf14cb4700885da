/*
 * Models a response on top of BaseV1Resp whose data holds the vehicle types a scheme applies to
 * and a list of per-category detail groups. Each group, a DetailItemsListBean, inherits category
 * statistics from DetailItemsStatisticsBean: category type and data, item count, and material,
 * hour and total price summaries. To these it adds the individual items of that category. The
 * three price summaries share PriceBean's original price, price and discounts fields and differ
 * only in type. Every class here only stores and returns values; nothing is computed or checked,
 * so the statistics agree with the item list only if whoever fills them makes it so.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;

import java.util.List;

public class LoadSchemeVehicleDetailsResp extends BaseV1Resp {
    /**
     * Null until setData is called, so a caller must check getData() before reading the lists
     * inside it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared static, so it can be created without an enclosing response instance.
     */
    public static class DataBean {


        /**
         * Both lists are null until set, and an empty list is kept distinct from null.
         */
        private List<SchemeVehicleBean> applyVehicleTypes;
        private List<DetailItemsListBean> detailItemsList;

        public List<SchemeVehicleBean> getApplyVehicleTypes() {
            return applyVehicleTypes;
        }

        public void setApplyVehicleTypes(List<SchemeVehicleBean> applyVehicleTypes) {
            this.applyVehicleTypes = applyVehicleTypes;
        }

        public List<DetailItemsListBean> getDetailItemsList() {
            return detailItemsList;
        }

        public void setDetailItemsList(List<DetailItemsListBean> detailItemsList) {
            this.detailItemsList = detailItemsList;
        }

        /**
         * Summary of one maintenance category. maintainCategoryType is a plain int and
         * categoryData is the full category object; nothing here ties the two together.
         */
        public static class DetailItemsStatisticsBean {
            private int maintainCategoryType;
            private MaintainCategoryBean categoryData;
            /**
             * Stored on its own and not derived from any list, so in a DetailItemsListBean it can
             * differ from maintainItemList.size() if the values supplied differ.
             */
            private int itemCount;
            private MaterialBean material;
            private HourBean hour;
            /**
             * material, hour and total are separate PriceBean subtypes holding the same three
             * strings. total is not computed from material plus hour here.
             */
            private TotalBean total;

            public int getMaintainCategoryType() {
                return maintainCategoryType;
            }

            public void setMaintainCategoryType(int maintainCategoryType) {
                this.maintainCategoryType = maintainCategoryType;
            }

            public MaintainCategoryBean getCategoryData() {
                return categoryData;
            }

            public void setCategoryData(MaintainCategoryBean categoryData) {
                this.categoryData = categoryData;
            }

            public int getItemCount() {
                return itemCount;
            }

            public void setItemCount(int itemCount) {
                this.itemCount = itemCount;
            }

            public MaterialBean getMaterial() {
                return material;
            }

            public void setMaterial(MaterialBean material) {
                this.material = material;
            }

            public HourBean getHour() {
                return hour;
            }

            public void setHour(HourBean hour) {
                this.hour = hour;
            }

            public TotalBean getTotal() {
                return total;
            }

            public void setTotal(TotalBean total) {
                this.total = total;
            }

            /**
             * Original price, price and discounts are all strings, so formatting and arithmetic
             * are left to the caller. No parsing or validation happens in this class.
             */
            public static class PriceBean {
                private String originalPrice;
                private String price;
                private String discounts;

                public String getOriginalPrice() {
                    return originalPrice;
                }

                public void setOriginalPrice(String originalPrice) {
                    this.originalPrice = originalPrice;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getDiscounts() {
                    return discounts;
                }

                public void setDiscounts(String discounts) {
                    this.discounts = discounts;
                }
            }

            /**
             * These empty subclasses give each summary its own type while sharing PriceBean's
             * fields, so a field added to PriceBean appears in all three.
             */
            public static class TotalBean extends PriceBean {
            }

            public static class HourBean extends PriceBean {
            }

            public static class MaterialBean extends PriceBean {
            }
        }

        /**
         * Extends the statistics type, so one object carries both a category's summary and its
         * item list.
         */
        public static class DetailItemsListBean extends DetailItemsStatisticsBean {

            private List<MaintainItemListBean> maintainItemList;

            public List<MaintainItemListBean> getMaintainItemList() {
                return maintainItemList;
            }

            public void setMaintainItemList(List<MaintainItemListBean> maintainItemList) {
                this.maintainItemList = maintainItemList;
            }

            /**
             * One item row of a category. Unlike MaintainItemBean, its string setters store values
             * exactly as given, without trimming.
             */
            public static class MaintainItemListBean {
                private int id;
                private String schemeNumber;
                private String name;
                private String materialName;
                private String materialNum;
                private String materialOriginalPrice;
                private String materialPrice;
                private String hourOriginalPrice;
                private String hourPrice;
                /**
                 * Both totals are stored as supplied; they are not computed from the material and
                 * hour prices.
                 */
                private String totalOriginalPrice;
                private String totalPrice;
                /**
                 * userDefinedItem, userDefinedCategory, the three maintain fields and state are
                 * primitive ints. An absent value therefore reads as 0 and cannot be told apart
                 * from an explicit 0.
                 */
                private int userDefinedItem;
                private int userDefinedCategory;
                private int maintainFirst;
                private int maintainSmall;
                private int maintainBig;
                private int state;
                /**
                 * A primitive long with no unit conversion applied here; it reads 0 when never
                 * set.
                 */
                private long createTime;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getSchemeNumber() {
                    return schemeNumber;
                }

                public void setSchemeNumber(String schemeNumber) {
                    this.schemeNumber = schemeNumber;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getMaterialName() {
                    return materialName;
                }

                public void setMaterialName(String materialName) {
                    this.materialName = materialName;
                }

                public String getMaterialNum() {
                    return materialNum;
                }

                public void setMaterialNum(String materialNum) {
                    this.materialNum = materialNum;
                }

                public String getMaterialOriginalPrice() {
                    return materialOriginalPrice;
                }

                public void setMaterialOriginalPrice(String materialOriginalPrice) {
                    this.materialOriginalPrice = materialOriginalPrice;
                }

                public String getMaterialPrice() {
                    return materialPrice;
                }

                public void setMaterialPrice(String materialPrice) {
                    this.materialPrice = materialPrice;
                }

                public String getHourOriginalPrice() {
                    return hourOriginalPrice;
                }

                public void setHourOriginalPrice(String hourOriginalPrice) {
                    this.hourOriginalPrice = hourOriginalPrice;
                }

                public String getHourPrice() {
                    return hourPrice;
                }

                public void setHourPrice(String hourPrice) {
                    this.hourPrice = hourPrice;
                }

                public String getTotalOriginalPrice() {
                    return totalOriginalPrice;
                }

                public void setTotalOriginalPrice(String totalOriginalPrice) {
                    this.totalOriginalPrice = totalOriginalPrice;
                }

                public String getTotalPrice() {
                    return totalPrice;
                }

                public void setTotalPrice(String totalPrice) {
                    this.totalPrice = totalPrice;
                }

                public int getUserDefinedItem() {
                    return userDefinedItem;
                }

                public void setUserDefinedItem(int userDefinedItem) {
                    this.userDefinedItem = userDefinedItem;
                }

                public int getUserDefinedCategory() {
                    return userDefinedCategory;
                }

                public void setUserDefinedCategory(int userDefinedCategory) {
                    this.userDefinedCategory = userDefinedCategory;
                }

                public int getMaintainFirst() {
                    return maintainFirst;
                }

                public void setMaintainFirst(int maintainFirst) {
                    this.maintainFirst = maintainFirst;
                }

                public int getMaintainSmall() {
                    return maintainSmall;
                }

                public void setMaintainSmall(int maintainSmall) {
                    this.maintainSmall = maintainSmall;
                }

                public int getMaintainBig() {
                    return maintainBig;
                }

                public void setMaintainBig(int maintainBig) {
                    this.maintainBig = maintainBig;
                }

                public int getState() {
                    return state;
                }

                public void setState(int state) {
                    this.state = state;
                }

                public long getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(long createTime) {
                    this.createTime = createTime;
                }
            }
        }
    }
}
