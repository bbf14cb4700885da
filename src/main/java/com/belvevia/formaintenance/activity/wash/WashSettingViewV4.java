package com.belvevia.formaintenance.activity.wash;

import com.belvevia.formaintenance.model.WashSettingBean;
import com.jallalor.arch.framework.prestenter.IPresenter;
import com.jallalor.arch.framework.view.IView;

public interface WashSettingViewV4 {
    interface View extends IView {
        void getWashServiceSettingsResult(boolean isSuccess, String msg, WashSettingBean bean);
        void updateSettingResult(boolean isSuccess, String msg);
    }

    interface Presenter extends IPresenter {
        void getWashServiceSettings();
        void updateSetting(int taskCount, int isAccount, int accountType, int accountPrice);
    }
}
