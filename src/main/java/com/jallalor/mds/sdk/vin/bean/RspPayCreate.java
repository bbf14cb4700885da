/*
 * Holds the server reply to creating a payment order on top of BaseRsp: an order number, an
 * integer price, an expiry time, two payment strings and a QR code URL. The parcel constructor and
 * writeToParcel move the order number, price, expiry and both payment strings in one shared order.
 * getYuanPrice formats the price for display.
 */
package com.jallalor.mds.sdk.vin.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RspPayCreate extends BaseRsp implements Parcelable {


    private String orderNo;
    private int price;
    private int expireTime;
    private String wxpay;
    private String alipay;
    private String qrcodeUrl;


    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    public String getWxpay() {
        return wxpay;
    }

    public void setWxpay(String wxpay) {
        this.wxpay = wxpay;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    /**
     * Delegates to formatPrice, so the text shows whole units with at most two decimals.
     */
    public String getYuanPrice() {
        return formatPrice(price);
    }

    /**
     * Reads the two ints between the strings, in the same order writeToParcel writes them.
     * Changing one side alone misaligns every later value.
     */
    protected RspPayCreate(Parcel in) {
        orderNo = in.readString();
        price = in.readInt();
        expireTime = in.readInt();
        wxpay = in.readString();
        alipay = in.readString();
    }

    public static final Creator<RspPayCreate> CREATOR = new Creator<RspPayCreate>() {
        @Override
        public RspPayCreate createFromParcel(Parcel in) {
            return new RspPayCreate(in);
        }

        @Override
        public RspPayCreate[] newArray(int size) {
            return new RspPayCreate[size];
        }
    };



    /**
     * Uses the same hundredths formatting as the diagnosis reply. For example, 990 gives "9.9元", 1
     * gives "0.01元" and 0 gives "0元".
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order: orderNo, price, expireTime, wxpay, alipay.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNo);
        dest.writeInt(price);
        dest.writeInt(expireTime);
        dest.writeString(wxpay);
        dest.writeString(alipay);
    }
}
