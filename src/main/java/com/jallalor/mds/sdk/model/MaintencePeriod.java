/*
 * Maintenance-period entry with an id, a caption, a split string, two value/unit pairs, a rate, a
 * changed unit and a SlideView reference. All strings start empty and stay as plain text; the
 * class does no parsing or unit conversion. MaintencePeriodGroup keys these entries by string.
 */
package com.jallalor.mds.sdk.model;

import com.jallalor.mds.sdk.view.listview.SlideView;

public class MaintencePeriod {
    
    /**
     * Fields are package-private, so other classes in this package can set them directly,
     * bypassing the setters.
     */
    String ID =  "";
    
    String caption =  "";
    
    String split =  "";
    
    String valueFirst =  "";
    
    String unitFirst =  "";
    
    String valueSecond =  "";
    
    String unitSecond =  "";

    String rate =  "";

    String changedUnit =  "";

    /**
     * Null until set; holding a view here keeps that view reachable for as long as this entry is.
     */
    SlideView slideView ;

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getChangedUnit() {
        return changedUnit;
    }

    /**
     * Stores its argument, named today_unit, into changedUnit.
     */
    public void setChangedUnit(String today_unit) {
        this.changedUnit = today_unit;
    }

    public SlideView getSlideView() {
        return slideView;
    }

    public void setSlideView(SlideView slideView) {
        this.slideView = slideView;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getSplit() {
        return split;
    }

    public void setSplit(String split) {
        this.split = split;
    }

    public String getValueFirst() {
        return valueFirst;
    }

    public void setValueFirst(String valueFirst) {
        this.valueFirst = valueFirst;
    }

    public String getUnitFirst() {
        return unitFirst;
    }

    public void setUnitFirst(String unitFirst) {
        this.unitFirst = unitFirst;
    }

    public String getValueSecond() {
        return valueSecond;
    }

    public void setValueSecond(String valueSecond) {
        this.valueSecond = valueSecond;
    }

    public String getUnitSecond() {
        return unitSecond;
    }

    public void setUnitSecond(String unitSecond) {
        this.unitSecond = unitSecond;
    }
    
    
    
    
    

}
