/*
 * Notifies a listener which banner position was clicked, by index.
 */
package com.belvevia.formaintenance.interfaceclass;

//获取banner数据的 接口
public interface IGetBannerDataCallBack {
   void getBannerOnItemclick(int pos);
}
