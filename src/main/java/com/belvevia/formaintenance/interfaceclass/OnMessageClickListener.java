/*
 * Receives a message click with an int type and its OrderInfo.
 */
package com.belvevia.formaintenance.interfaceclass;

import com.belvevia.formaintenance.module.common.repository.bean.OrderInfo;

public interface OnMessageClickListener {
    void onMessageClick(int type,OrderInfo order);
}
