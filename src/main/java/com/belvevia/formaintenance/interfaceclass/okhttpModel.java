/*
 * Implements IModel by posting a service request that carries a service number, guid and username,
 * and by exposing the reply as an RxJava Observable of TechInfoResp.
 */
package com.belvevia.formaintenance.interfaceclass;

import com.belvevia.formaintenance.constant.Config;
import com.belvevia.formaintenance.model.TechInfoResp;
import com.belvevia.formaintenance.okhttp.OkHttpHelper;
import com.belvevia.formaintenance.okhttp.SimpleRxCallBack;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;
import java.util.Map;

public class okhttpModel implements IModel {


    @Override
    public Observable<TechInfoResp> getTechInfo(final String guid,final String username) {
        // Nothing is sent until subscription, and each subscriber runs this block again, so each
        // one triggers its own POST.
        return Observable.create(new ObservableOnSubscribe<TechInfoResp>() {
            @Override
            public void subscribe(ObservableEmitter<TechInfoResp> e) throws Exception {
                Map<String, Object> map = new HashMap<>(1);
                map.put("serviceno", Config.FOR_TECH_DATA_GET);
                map.put("guid",guid);
                map.put("username",username);
                // The emitter is handed to SimpleRxCallBack, so the response handling there is
                // what feeds the result or error to the subscriber.
                OkHttpHelper.getInstance().post("http://api.example/bid/Service", map, new SimpleRxCallBack<TechInfoResp>(e) {

                });
            }
        });
    }
}
