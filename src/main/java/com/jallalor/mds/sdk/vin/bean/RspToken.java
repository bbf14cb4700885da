package com.jallalor.mds.sdk.vin.bean;

/**
 * Answer of the token service: data (JSON of the token), random string, description, result code (10000 = success) and time.
 */
public class RspToken {
    /**
     * The token arrives as a JSON string and is not parsed here.
     */
    private String data;

    private String randStr;

    private String desc;

    private String resultCode;

    private long timestamp;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getRandStr() {
        return randStr;
    }

    public void setRandStr(String randStr) {
        this.randStr = randStr;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * This answer does not extend BaseRsp, so it checks its own resultCode. A null code counts as
     * failure.
     */
    public boolean isSuccess() {
        return ResultCode.SUCCESS.getResult().equals(resultCode);
    }
}
