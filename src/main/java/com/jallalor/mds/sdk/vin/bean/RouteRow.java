/*
 * Maps one "route" row: a vds value and a name that packs a country and a brand joined by an
 * underscore.
 */
package com.jallalor.mds.sdk.vin.bean;

import com.jallalor.mds.sdk.dbutils.db.annotation.Column;
import com.jallalor.mds.sdk.dbutils.db.annotation.Table;

@Table(name = "route")
public class RouteRow {
    public final static String SEPARATOR = "_";

    public final static String COLUMN_VDS = "vds";
    public final static String COLUMN_NAME = "name";

    @Column(name = COLUMN_VDS)
    private String vds;

    @Column(name = COLUMN_NAME)
    private String name;

    public RouteRow() {
    }

    public String getVds() {
        return vds;
    }

    public void setVds(String vds) {
        this.vds = vds;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the text before the first underscore, so "A_B" gives "A". A name without an
     * underscore comes back whole, and a null name gives null.
     */
    public String getCountry() {
        if (getName() != null) {
            String[] fs = getName().split(SEPARATOR);
            if (fs != null && fs.length >= 1) {
                return fs[0];
            }
        }
        return null;
    }

    /**
     * "A_B_C" gives "B", while "A" or a null name gives null.
     */
    public String getBrand() {
        if (getName() != null) {
            String[] fs = getName().split(SEPARATOR);
            if (fs != null && fs.length >= 2) {
                return fs[1];
            }
        }
        return null;
    }


    /**
     * If either part is null, the name is left unchanged.
     */
    public void setName(String country, String brand) {
        if (country != null && brand != null) {
            name = country + SEPARATOR + brand;
        }
    }

    /**
     * Keeps at most the first eight characters. A 17-character input yields its first eight, and a
     * 5-character one is kept whole. Null, empty or longer-than-17 input leaves vds unchanged.
     */
    public void setVdsFromVin(String vin) {
        if (vin != null && vin.length() == 8) {
            vds = vin;
        } else if (vin != null && vin.length() > 0 && vin.length() <= 17) {
            vds = vin.substring(0, Math.min(8, vin.length()));
        }
    }
}
