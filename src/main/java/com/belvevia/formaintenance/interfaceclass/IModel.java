/*
 * Supplies technician info for a guid and username as an RxJava Observable.
 */
package com.belvevia.formaintenance.interfaceclass;

import com.belvevia.formaintenance.model.TechInfoResp;

import io.reactivex.Observable;

public interface IModel {
    Observable<TechInfoResp> getTechInfo(String guid,String username);
}
