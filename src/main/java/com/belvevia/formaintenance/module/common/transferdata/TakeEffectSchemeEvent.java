/*
 * Has no fields; an instance carries meaning only through its type.
 */
package com.belvevia.formaintenance.module.common.transferdata;

public class TakeEffectSchemeEvent {
}
