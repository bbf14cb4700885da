/*
 * Carries one pushed order between DatabaseHelper and the voice service. The number and alert
 * identify it and give the text to speak, playTimes caps the plays, and playedTimes, stopTime and
 * playEnd record progress; DatabaseHelper stores each of these in a column of matching name.
 */
package com.jallalor.msc.pojo;

/**
 * 极光推送的报单消息：语音服务按它播报，并记录已播次数
 */
public class JpushOrderMsg {

    /** 标价单号，一条报单一条记录 */
    private String biddingNumber;
    /** 通知的提示文字，即要播报的内容 */
    private String alert;
    /** 已播报次数 */
    private int playedTimes;
    /** 最多播报次数，超过后结束 */
    private int playTimes;
    /** 上次播报结束的时间（毫秒），0 表示还未播过 */
    private long stopTime;
    /** 1 表示已结束，不再播报 */
    private int playEnd;

    /**
     * Leaves every field at its Java default: null strings, counts of 0, and stopTime and playEnd
     * of 0, so the message counts as unplayed and still open.
     */
    public JpushOrderMsg() {
    }

    /**
     * Progress fields start at 0; queryJpushMessageRecord sets them from the stored row after
     * construction.
     */
    public JpushOrderMsg(String biddingNumber, String alert, int playTimes) {
        this.biddingNumber = biddingNumber;
        this.alert = alert;
        this.playTimes = playTimes;
    }

    public String getBiddingNumber() {
        return biddingNumber;
    }

    public void setBiddingNumber(String biddingNumber) {
        this.biddingNumber = biddingNumber;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public int getPlayedTimes() {
        return playedTimes;
    }

    public void setPlayedTimes(int playedTimes) {
        this.playedTimes = playedTimes;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public int getPlayEnd() {
        return playEnd;
    }

    public void setPlayEnd(int playEnd) {
        this.playEnd = playEnd;
    }
}
