/*
 * Maps one row of the vehicleAuthorData table: an integer id, a VCI serial number and one vehicle
 * authorization number. One serial can own several rows, because the manager collects the number
 * from every row with a matching vciSn. The table name comes from the manager's constant, so the
 * mapping and the manager refer to the same table.
 */
package com.jallalor.mds.sdk.vcivehicleauthordb.model;

import com.jallalor.mds.sdk.dbutils.db.annotation.Column;
import com.jallalor.mds.sdk.dbutils.db.annotation.Table;

import static com.jallalor.mds.sdk.vcivehicleauthordb.DBVciVehicleAuthorManager.VEHICLE_AUTHOR_TABLE_NAME;

@Table(name = VEHICLE_AUTHOR_TABLE_NAME)
public class VciVehicleAuthorData {

    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    /**
     * This column name must match the "vciSn" string that the manager uses in its where clauses
     * and delete condition.
     */
    @Column(name = "vciSn")
    private String vciSn;
    @Column(name = "vehicleAuthorNumber")
    private String vehicleAuthorNumber;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVciSn() {
        return vciSn;
    }

    public void setVciSn(String vciSn) {
        this.vciSn = vciSn;
    }

    public String getVehicleAuthorNumber() {
        return vehicleAuthorNumber;
    }

    public void setVehicleAuthorNumber(String vehicleAuthorNumber) {
        this.vehicleAuthorNumber = vehicleAuthorNumber;
    }

    @Override
    public String toString() {
        return "VciVehicleAuthorData{" +
                "id=" + id +
                ", vciSn='" + vciSn + '\'' +
                ", vehicleAuthorNumber='" + vehicleAuthorNumber + '\'' +
                '}';
    }
}
