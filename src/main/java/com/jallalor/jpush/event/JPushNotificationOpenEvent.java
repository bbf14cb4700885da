/*
 * Plain holder for an opened notification's extra JSON plus a disposed flag, which subscribers set
 * so that a later redelivery of the sticky event is skipped.
 */
package com.jallalor.jpush.event;

/**
 * 用户点开了一条极光推送通知（粘性事件），extra 为通知附带的 JSON
 */
public class JPushNotificationOpenEvent {

    private String extra;

    /** 订阅方处理过后置为 true，粘性事件再次投递时不再处理 */
    private boolean isDisposed;

    public JPushNotificationOpenEvent(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isDisposed() {
        return isDisposed;
    }

    public void setDisposed(boolean disposed) {
        isDisposed = disposed;
    }
}
