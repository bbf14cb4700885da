/*
 * Carries one trouble code between Android components as a Parcelable. writeToParcel writes the
 * six strings, and the Parcel constructor, reached through CREATOR, reads them back. Status, type
 * and link file can be set but have no getter here.
 */
package com.jallalor.mds.sdk.diagnosis.dtc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A diagnostic trouble code read from a system: id, code, description, status, type and the
 * file that explains it.
 */
public class Dtc implements Parcelable {
    private String id;
    private String faultCode;
    private String description;
    private String status;
    private String type;
    private String strLinkFile;

    public Dtc() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding or moving a field means changing
     * both, or values land in the wrong fields.
     */
    protected Dtc(Parcel in) {
        id = in.readString();
        faultCode = in.readString();
        description = in.readString();
        status = in.readString();
        type = in.readString();
        strLinkFile = in.readString();
    }

    /**
     * Android looks up this static field to rebuild Dtc objects and arrays from a Parcel.
     */
    public static final Creator<Dtc> CREATOR = new Creator<Dtc>() {
        @Override
        public Dtc createFromParcel(Parcel in) {
            return new Dtc(in);
        }

        @Override
        public Dtc[] newArray(int size) {
            return new Dtc[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(faultCode);
        dest.writeString(description);
        dest.writeString(status);
        dest.writeString(type);
        dest.writeString(strLinkFile);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(String faultCode) {
        this.faultCode = faultCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStrLinkFile(String strLinkFile) {
        this.strLinkFile = strLinkFile;
    }
}
