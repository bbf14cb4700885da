/*
 * Empty interface with no methods, so implementing it adds no behaviour.
 */
package com.belvevia.formaintenance.activity.common.map;

public interface MapAddressPickerView {
}
