/*
 * Contract for submitting the front and back identity-card image values to a given server address.
 */
package com.jallalor.mds.sdk.technicianinformation.presenter;

public interface IGetTechnicianCertifiedPresenter {
    void getTechnicianCertified(String serverAddress, String id_card_front, String id_card_reverse);
}
