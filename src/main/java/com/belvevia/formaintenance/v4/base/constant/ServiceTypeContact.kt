package com.belvevia.formaintenance.v4.base.constant

/** Service type of an order: INDOOR is a visit at the customer's place. */
enum class ServiceTypeContact(val value: String) {
    /**
     * Shares HomeDelivery's code, so INDOOR and HomeDelivery are equal by value.
     */
    INDOOR(ServiceMode.HomeDelivery.value)
}
