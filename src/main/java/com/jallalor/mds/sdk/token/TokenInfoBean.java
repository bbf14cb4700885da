/*
 * Data holder for an issued token: it keeps a public platform code and token, plus an origin time
 * and a duration stored as longs.
 */
package com.jallalor.mds.sdk.token;

/**
 * MDS-SDK
 * token数据bean
 */
public class TokenInfoBean {

    private int platformCode;
    private String token;

    private long tokenOriginTime;
    private long tokenDuration;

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

    /**
     * The timing accessors are package-private, so code outside the token package can read and set
     * only the platform code and the token.
     */
    long getTokenOriginTime() {
        return tokenOriginTime;
    }

    void setTokenOriginTime(long tokenOriginTime) {
        this.tokenOriginTime = tokenOriginTime;
    }

    long getTokenDuration() {
        return tokenDuration;
    }

    void setTokenDuration(long tokenDuration) {
        this.tokenDuration = tokenDuration;
    }
}
