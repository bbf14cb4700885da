package com.belvevia.formaintenance.v4.base.constant

/** How the service is delivered. */
enum class ServiceMode(val value: String, val description: String) {
    ShopService("1", "到店服务"),
    /**
     * ServiceTypeContact.INDOOR reuses HomeDelivery's code, so the two must stay equal.
     */
    HomeDelivery("2", "上门服务"),
    HomePick("3", "上门取送车")
}
