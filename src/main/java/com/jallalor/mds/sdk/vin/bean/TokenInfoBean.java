/*
 * Holds a token with its platform code, a random string, the time it was obtained and its
 * lifetime. isValid uses the last two to decide whether the token may still be used.
 */
package com.jallalor.mds.sdk.vin.bean;

public class TokenInfoBean {
    private int platformCode;
    private String token;
    private long tokenOriginTime;
    private long tokenDuration;
    private String randStr;

    public int getPlatformCode() {
        return platformCode;
    }

    public void setPlatformCode(int platformCode) {
        this.platformCode = platformCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTokenOriginTime() {
        return tokenOriginTime;
    }

    public void setTokenOriginTime(long tokenOriginTime) {
        this.tokenOriginTime = tokenOriginTime;
    }

    public long getTokenDuration() {  // 小时
        return tokenDuration;
    }

    public void setTokenDuration(long tokenDuration) {
        this.tokenDuration = tokenDuration;
    }

    public boolean isValid() {
        long origin = getTokenOriginTime();
        // An origin time of 0 means it was never set, so the token is always invalid.
        if (origin == 0) {
            return false;
        }
        long diff = System.currentTimeMillis() - origin;
        // Converts hours to milliseconds and subtracts ten minutes. A 2-hour token therefore stays
        // valid for 6,600,000 ms (110 minutes) after its origin time.
        long duration = getTokenDuration() * 60 * 60 * 1000 - 10 * 60 * 1000;
        return diff < duration;
    }

    public String getRandStr() {
        return randStr;
    }

    public void setRandStr(String randStr) {
        this.randStr = randStr;
    }
}
