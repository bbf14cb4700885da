/*
 * Receives a click together with the checked state it produced.
 */
package com.belvevia.formaintenance.interfaceclass;

public interface OnBooleanListener {
    void onClick(boolean isCheck);
}
