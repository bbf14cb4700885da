/*
 * Receives a chosen time both as one string and as a string array.
 */
package com.belvevia.formaintenance.interfaceclass;

public interface OnTimeSelectListener {
    void onTimeSelected(String time, String[] times);
}
