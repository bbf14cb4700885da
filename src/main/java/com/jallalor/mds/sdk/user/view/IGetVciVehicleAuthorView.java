/*
 * View with one callback, getVciVehicleAuthorResulte, which takes a success flag.
 */
package com.jallalor.mds.sdk.user.view;

import com.jallalor.mds.sdk.base.IBaseView;

public interface IGetVciVehicleAuthorView extends IBaseView {

	void getVciVehicleAuthorResulte(boolean isSuccesuu);

}
