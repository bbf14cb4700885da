/*
 * Immutable pair of a username and a telephone string, both non-null.
 */
package com.belvevia.formaintenance.v4.base.repository.service.user

data class UserPhoneBean(val username: String, val tel: String)
