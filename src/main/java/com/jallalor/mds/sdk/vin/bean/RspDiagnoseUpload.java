/*
 * Holds the server reply to a diagnosis upload on top of BaseRsp: a report serial, a report URL,
 * two QR code URLs and an integer view price. It is Parcelable, with the parcel constructor and
 * writeToParcel moving these five fields in one shared order. getYuanPrice turns the integer price
 * into display text.
 */
package com.jallalor.mds.sdk.vin.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RspDiagnoseUpload extends BaseRsp implements Parcelable {

    private String reportSn;
    private String reportUrl;
    private String wxQrcodeUrl;
    private String qxjjQrcodeUrl;
    /**
     * formatPrice treats this value as hundredths, so the whole part is viewPrice / 100.
     */
    private int viewPrice;

    public RspDiagnoseUpload() {
    }

    /**
     * Reads four strings and then the int, in the same order writeToParcel writes them. Any
     * mismatch corrupts every later field.
     */
    protected RspDiagnoseUpload(Parcel in) {
        reportSn = in.readString();
        reportUrl = in.readString();
        wxQrcodeUrl = in.readString();
        qxjjQrcodeUrl = in.readString();
        viewPrice = in.readInt();
    }

    public String getReportSn() {
        return reportSn;
    }

    public void setReportSn(String reportSn) {
        this.reportSn = reportSn;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getWxQrcodeUrl() {
        return wxQrcodeUrl;
    }

    public void setWxQrcodeUrl(String wxQrcodeUrl) {
        this.wxQrcodeUrl = wxQrcodeUrl;
    }

    public String getQxjjQrcodeUrl() {
        return qxjjQrcodeUrl;
    }

    public void setQxjjQrcodeUrl(String qxjjQrcodeUrl) {
        this.qxjjQrcodeUrl = qxjjQrcodeUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public int getViewPrice() {
        return viewPrice;
    }

    public void setViewPrice(int viewPrice) {
        this.viewPrice = viewPrice;
    }

    public static final Creator<RspDiagnoseUpload> CREATOR = new Creator<RspDiagnoseUpload>() {
        @Override
        public RspDiagnoseUpload createFromParcel(Parcel source) {
            return new RspDiagnoseUpload(source);
        }

        @Override
        public RspDiagnoseUpload[] newArray(int size) {
            return new RspDiagnoseUpload[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reportSn);
        dest.writeString(reportUrl);
        dest.writeString(wxQrcodeUrl);
        dest.writeString(qxjjQrcodeUrl);
        dest.writeInt(viewPrice);
    }

    public String getYuanPrice() {
        return formatPrice(viewPrice);
    }

    /**
     * Splits the price into a whole part and two decimal digits, then drops trailing zero digits.
     * For example, 1234 gives "12.34元", 1230 gives "12.3元", 1205 gives "12.05元" and 1200 gives
     * "12元".
     */
    private String formatPrice(int price) {
        int yuan = price / 100;
        int jiao = (price / 10) % 10;
        int fen = price % 10;
        if (fen != 0) {
            return String.valueOf(yuan) + "."
                    + String.valueOf(jiao) + String.valueOf(fen) + "元";
        } else if (jiao != 0) {
            return String.valueOf(yuan) + "."
                    + String.valueOf(jiao) + "元";
        } else {
            return String.valueOf(yuan) + "元";
        }
    }
}
