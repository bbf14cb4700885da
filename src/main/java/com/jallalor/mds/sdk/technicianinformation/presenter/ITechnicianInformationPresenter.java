package com.jallalor.mds.sdk.technicianinformation.presenter;

/**
 * Operations for technician images and info. uploadImg_presenter also takes an imageType, using
 * the codes on StyleListBean.
 */
public interface ITechnicianInformationPresenter {
    void uploadImg(String serverAddress, String businessId, String styleImage);

    void uploadImg_presenter(String serverAddress, String id, String styleImage, int imageType);

    void getTechnicianInfo(String serverAddress);

    void getBusinessInfo(String serverAddress);

}
