/*
 * Notifies a listener that delete was clicked for a position.
 */
package com.belvevia.formaintenance.interfaceclass;

public interface IOnclickDelete {
    void deleteOnclick(int pos);
}
