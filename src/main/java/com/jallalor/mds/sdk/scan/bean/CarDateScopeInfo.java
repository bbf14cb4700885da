/*
 * Holds a model's date scope, model number and VDS string and passes them between Android
 * components as a Parcelable. The Parcel constructor reads the three strings in the same order
 * that writeToParcel writes them, so the two methods must change together. getDateScopeName builds
 * display text from the raw scope on each call and stores nothing.
 */
package com.jallalor.mds.sdk.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CarDateScopeInfo implements Parcelable {

    private String dateScope;
    private String modelNum;
    private String vds;


    public CarDateScopeInfo() {
    }

    /**
     * Reads dateScope, modelNum and vds in write order; swapping two reads would silently put one
     * string into another field.
     */
    protected CarDateScopeInfo(Parcel in) {
        dateScope = in.readString();
        modelNum = in.readString();
        vds = in.readString();
    }

    public static final Creator<CarDateScopeInfo> CREATOR = new Creator<CarDateScopeInfo>() {
        @Override
        public CarDateScopeInfo createFromParcel(Parcel in) {
            return new CarDateScopeInfo(in);
        }

        @Override
        public CarDateScopeInfo[] newArray(int size) {
            return new CarDateScopeInfo[size];
        }
    };

    public String getDateScope() {
        return dateScope;
    }

    public void setDateScope(String dateScope) {
        this.dateScope = dateScope;
    }

    /**
     * Turns a scope such as "2010[3-5]|2012" into "20103-20105,2012".
     */
    public String getDateScopeName() {
        // A null scope gives null, and an empty scope gives an empty string, because split returns
        // one empty segment.
        if (dateScope != null) {
            StringBuilder sb = new StringBuilder();
            String[] years = dateScope.split("\\|");
            for (int y = 0; y < years.length; y++) {
                String[] yearMonth = years[y].split("\\[");
                // Guards against split returning no parts, as it does for a segment made only of
                // '['.
                if (yearMonth.length > 0) {
                    String year = yearMonth[0];
                    sb.append(year);
                    if (yearMonth.length > 1) {
                        // Keeps the text before the first ']' and splits it on '-', so '3-5]'
                        // gives ['3','5'] and '7]' gives ['7']. That turns '2011[7]' into '20117';
                        // any parts after the second are ignored.
                        String[] month = yearMonth[1].split("]")[0].split("-");
                        if (month.length > 1) {
                            sb.append(month[0]);
                            sb.append("-");
                            sb.append(year);
                            sb.append(month[1]);
                        } else {
                            sb.append(month[0]);
                        }
                    }
                    // Commas go only between segments, so a lone '2012' gets no trailing comma.
                    if (y + 1 < years.length) {
                        sb.append(",");
                    }
                }
            }
            return sb.toString();
        }
        return null;
    }

    public String getModelNum() {
        return modelNum;
    }

    public void setModelNum(String modelNum) {
        this.modelNum = modelNum;
    }

    public String getVds() {
        return vds;
    }

    public void setVds(String vds) {
        this.vds = vds;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dateScope);
        dest.writeString(modelNum);
        dest.writeString(vds);
    }
}
