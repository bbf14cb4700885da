/*
 * Receives the RoleBean a user picked from a role choice.
 */
package com.belvevia.formaintenance.interfaceclass;

import com.belvevia.formaintenance.v4.base.repository.service.employee.RoleBean;

public interface OnRoleSelectListener {
    void onRoleSelect(RoleBean role);
}
