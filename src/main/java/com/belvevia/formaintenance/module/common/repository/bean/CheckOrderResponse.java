/*
 * Response whose result-code message is just the message text held by BaseV1Resp, with the
 * supplied Context left unused.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

import android.content.Context;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CheckOrderResponse extends BaseV1Resp {
    private String orderNum;

    /**
     * Returns getMessage directly, so the result may be null, as the annotation allows.
     */
    @Nullable
    @Override
    public String getResultCodeMessage(@NotNull Context context) {
        return getMessage();
    }
}
