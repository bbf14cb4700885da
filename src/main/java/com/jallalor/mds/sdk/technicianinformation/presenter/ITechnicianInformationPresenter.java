package com.jallalor.mds.sdk.technicianinformation.presenter;

/**
 * Operations for technician images and info. uploadImg_presenter sends one image file, with the
 * user's guid, name and the service number, to the bid service (Config.CLIENT_SERVER_URL2).
 */
public interface ITechnicianInformationPresenter {
    void uploadImg(String serverAddress, String type, String image);

    void uploadImg_presenter(String guid, String filePath, String username, int serviceNo);

    void getTechnicianInfo(String serverAddress);

    void getBusinessInfo(String serverAddress);

}
