/*
 * Callback contract for a view that shows a loading state, then receives the vehicle menu list.
 */
package com.jallalor.mds.sdk.view;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.util.List;

public interface ILoadMenuXmlDataView extends IBaseView{

    void showMenuLoading();

    void onLoadMenuXmlDataResult(List<VehicleMenu> dataSource);

}
