package com.jallalor.mds.sdk.vin.bean;

import com.jallalor.mds.sdk.dbutils.db.annotation.Column;
import com.jallalor.mds.sdk.dbutils.db.annotation.Table;

/**
 * A row of the extended VIN fingerprint library: VDS, the hash key of its active paths, country, brand and vehicle.
 */
@Table(name = "extend_schema")
public class ExtendSchema {
    @Column(name = "vds")
    private String vds;

    /**
     * The field is hashKey, but the stored column is schema_hash_key; queries must use the column
     * name.
     */
    @Column(name = "schema_hash_key")
    private String hashKey;

    @Column(name = "country")
    private String country;

    @Column(name = "brand")
    private String brand;

    @Column(name = "vehicle_num")
    private String vehicleNum;

    @Column(name = "vehicle_name")
    private String vehicleName;

    public String getHashKey() {
        return hashKey;
    }

    public String getCountry() {
        return country;
    }

    public String getBrand() {
        return brand;
    }

    public String getVehicleNum() {
        return vehicleNum;
    }

    public String getVehicleName() {
        return vehicleName;
    }
}
