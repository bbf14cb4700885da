/*
 * Persists, per data-stream item, the lowest and highest values recorded together with its
 * caption, one row per id.
 */
package com.jallalor.mds.sdk.model;

import com.jallalor.mds.sdk.dbutils.db.annotation.Column;
import com.jallalor.mds.sdk.dbutils.db.annotation.Table;

/**
 * The minimum and maximum value seen of one data-stream item.
 */
@Table(name = "datastream")
public class DataStreamDBInfo {
    /**
     * The id is the primary key and is not generated, so it must be set before a row is saved.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private Integer id;

    @Column(name = "caption")
    private String caption;

    /**
     * Boxed doubles, so a bound may be null when no value has been stored for it.
     */
    @Column(name = "maxValue")
    private Double maxValue;

    @Column(name = "minValue")
    private Double minValue;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public Double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(Double maxValue) {
        this.maxValue = maxValue;
    }

    public Double getMinValue() {
        return minValue;
    }

    public void setMinValue(Double minValue) {
        this.minValue = minValue;
    }
}
