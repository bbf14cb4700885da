/*
 * Separates wash-card editing into View and Presenter parts. The presenter takes a JSON string for
 * updateCarWash and a carwashId for echoWash. The view receives each outcome as a success flag and
 * message, and the echo also carries WashServiceAddBean items.
 */
package com.belvevia.formaintenance.activity.wash;

import com.belvevia.formaintenance.model.WashServiceAddBean;
import com.jallalor.arch.framework.prestenter.IPresenter;
import com.jallalor.arch.framework.view.IView;

import java.util.List;

public interface WashCardEditViewV4 {
    interface View extends IView {

        void updateCarWashResult(boolean result, String msg);

        void echoWashResult(boolean result, String msg,List<WashServiceAddBean> washServiceBeans);
    }

    interface Presenter extends IPresenter {

        void updateCarWash(String json);

        void echoWash(String carwashId);
    }
}
