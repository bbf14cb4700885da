/*
 * Declares the technician and store requests a presenter answers: reading, editing and uploading
 * technician data, images and store data, plus the brand list. Every call but the image download
 * takes the session guid, and all but the image download and the brand list also take the
 * username.
 */
package com.jallalor.mds.sdk.technicalbean;

import java.util.List;

/**
 * Technician and store information requests (serviceno calls of the bid service).
 */
public interface ITechnicanPresenter {
    void TechDataGet_presenter(String guid, String username);

    void TechMienIamgeGet_presenter(String url, String filePath, String flag);

    void uploadImg_presenter(String guid, String filePath, String username, int serviceNo);

    /**
     * Every field is passed as a String, age and repairAge included. The arguments are positional,
     * so callers must keep to the declared order.
     */
    void TecherInfo_put_presenter(String guid, String username, String nickname, String sex, String age, String province, String city, String region, String contact, String email, String autograph, String grade, String brand, String maintenanceType, String repairAge, String specialty);

    void GetBrandList_presenter(String guid);

    void TechMienIamgePut_presenter(String guid, String username, List<String> files, int serviceNo);

    void StoreDataGet_presenter(String guid, String username);

    void StoreInfo_put_presenter(String guid, String username, String abbreviation, String shopHours, String linkman, String province, String city, String region, String tel, String street, String address, String level, String brand, String company, String category, String repair_mode, String scope);
}
