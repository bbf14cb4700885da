/*
 * Declares an empty class with no body, members or supertype.
 */
package com.belvevia.formaintenance.v4.common

class VehicleListFragment
