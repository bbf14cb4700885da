/*
 * Pairs a code with its description; getButtons builds these from employees.
 */
package com.belvevia.formaintenance.v4.base.repository.service.employee

data class ControllerButton(
    val code: String,
    val desc: String
)
