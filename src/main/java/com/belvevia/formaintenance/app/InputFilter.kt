/*
 * One shared DecimalFilter for price fields, built with 0.0, 10000.0 and 2.
 */
package com.belvevia.formaintenance.app

import android.text.InputFilter

val priceFilter: InputFilter = DecimalFilter(0.0, 10000.0, 2)
