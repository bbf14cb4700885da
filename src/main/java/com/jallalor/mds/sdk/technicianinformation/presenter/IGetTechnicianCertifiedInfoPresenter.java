/*
 * Contract for requesting the technician certification record from a given server address.
 */
package com.jallalor.mds.sdk.technicianinformation.presenter;

public interface IGetTechnicianCertifiedInfoPresenter {
    void getTechnicianCertifiedInfo(String serverAddress);
}
