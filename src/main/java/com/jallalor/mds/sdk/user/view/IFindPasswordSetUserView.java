/*
 * Empty marker interface with no methods that extends no other interface.
 */
package com.jallalor.mds.sdk.user.view;

public interface IFindPasswordSetUserView {
}
