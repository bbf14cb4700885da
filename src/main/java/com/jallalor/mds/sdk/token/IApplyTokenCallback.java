/*
 * Callback that receives the TokenInfoBean produced when a token is applied for.
 */
package com.jallalor.mds.sdk.token;

public interface IApplyTokenCallback {

    void applyTokenResult(TokenInfoBean tokenInfoBean);

}
