package com.belvevia.formaintenance.v4.base.constant

/**
 * The modules a message can come from, with the same codes as [ServiceModule].
 */
enum class MessageServiceModule(val value: String) {
    /**
     * Codes are taken from ServiceModule, so changing a code there changes it here too. Only some
     * modules are listed.
     */
    RepairBid(ServiceModule.RepairBid.value),
    RepairFixed(ServiceModule.RepairFixed.value),
    MaintainBid(ServiceModule.MaintainBid.value),
    MaintainFixed(ServiceModule.MaintainFixed.value),
    MaintainSell(ServiceModule.MaintainSell.value),
    InsuranceBid(ServiceModule.InsuranceBid.value),
    WashSell(ServiceModule.WashSell.value),
    SprayPaintSell(ServiceModule.SprayPaintSell.value)
}
