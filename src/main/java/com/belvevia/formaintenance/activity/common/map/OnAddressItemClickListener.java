/*
 * Callback both address adapters use to hand the tapped row's LocationAddress to their owner.
 */
package com.belvevia.formaintenance.activity.common.map;

public interface OnAddressItemClickListener {
    void onClick(LocationAddress locationAddress);
}
