/*
 * MVP view contract for editing a wash card. It has update and echo result callbacks, each with a
 * success flag and message, echo also with WashServiceAddBean items, plus its own trigger methods
 * and a Context.
 */
package com.belvevia.formaintenance.activity.wash;

import android.content.Context;

import com.belvevia.formaintenance.model.WashServiceAddBean;
import com.belvevia.formaintenance.module.common.base.IBaseMvpView;

import java.util.List;

public interface WashCardEditView extends IBaseMvpView {

    void updateCarWashResult(boolean result,String msg);

    void updateCarWash();

    void echoWashResult(boolean result, String msg,List<WashServiceAddBean> washServiceBeans);

    void echoWash();

    Context getContext();
}
