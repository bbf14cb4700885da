package com.belvevia.formaintenance.activity.wash;

import com.belvevia.formaintenance.model.WashSettingBean;
import com.belvevia.formaintenance.module.common.base.IBaseMvpView;

public interface WashSettingView extends IBaseMvpView {
    void getWashServiceSettings();
    void getWashServiceSettingsResult(boolean isSuccess, String msg, WashSettingBean bean);
    void updateSetting();
    void updateSettingResult(boolean isSuccess, String msg);
}
