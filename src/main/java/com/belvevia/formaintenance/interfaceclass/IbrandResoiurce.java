/*
 * Receives a clicked view along with an Integer value for it.
 */
package com.belvevia.formaintenance.interfaceclass;

import android.view.View;

public interface IbrandResoiurce {
    void CheckOnItemClick(View view, Integer integer);
}
