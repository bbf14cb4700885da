/*
 * Pairs a view with a presenter for adding wash services: the presenter offers echoWash, and
 * addCarwashInfo taking a JSON string. The view gets each outcome as a success flag and message,
 * and echoWashResult also carries WashServiceAddBean items.
 */
package com.belvevia.formaintenance.activity.wash;

import com.belvevia.formaintenance.model.WashServiceAddBean;
import com.jallalor.arch.framework.prestenter.IPresenter;
import com.jallalor.arch.framework.view.IView;

import java.util.List;

public interface WashAddViewV4 {

    interface View extends IView {

        void echoWashResult(boolean result, String msg,List<WashServiceAddBean> washServiceBeans);

        void addCarwashInfoResult(boolean result, String msg);
    }

    interface Presenter extends IPresenter {

        void echoWash();

        void addCarwashInfo(String json);

    }
}
