/*
 * Builds a follow or unfollow call; the method name given to the constructor picks which, and
 * userId is sent as a string.
 */
package com.jallalor.mds.sdk.maintaincase.model.request;

import com.jallalor.mds.sdk.maintaincase.model.RequestBean;

/**
 * Follow or unfollow a case author (ims.repair.attention.add / unsubscribe).
 */
public class CaseAttentionRequest extends RequestBean {

    private String userId;

    public CaseAttentionRequest(String method) {
        super(method);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
