package com.belvevia.formaintenance.activity.wash;

import com.belvevia.formaintenance.model.WashServiceAddBean;
import com.belvevia.formaintenance.module.common.base.IBaseMvpView;

import java.util.List;

public interface WashServiceAddView extends IBaseMvpView {
    void echoWash();
    void echoWashResult(boolean isSuccess, String msg, List<WashServiceAddBean> mDatas);
    void addCarwashInfo();
    void addCarwashInfoResult(boolean isSuccess, String msg);
}
