/*
 * Mutable holder for an id, set by the only constructor, plus a list of RepairProjectItem, a price
 * and a repairs_item string. Fields not set after construction stay null.
 */
package com.belvevia.formaintenance.module.common.transferdata;

import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairProjectItem;

import java.util.List;

public class BiddingSuccessEvent {
    private String id;
    private List<RepairProjectItem> projectItems;
    /**
     * Boxed Float, so a price that was never set reads back as null rather than 0.
     */
    private Float price;
    private String repairs_item;

    public BiddingSuccessEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<RepairProjectItem> getProjectItems() {
        return projectItems;
    }

    public void setProjectItems(List<RepairProjectItem> projectItems) {
        this.projectItems = projectItems;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public String getRepairs_item() {
        return repairs_item;
    }

    public void setRepairs_item(String repairs_item) {
        this.repairs_item = repairs_item;
    }
}
