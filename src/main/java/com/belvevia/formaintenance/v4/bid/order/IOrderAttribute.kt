/*
 * Mutable order fields that IOrder's default operations read from, and in cancelQuote also write
 * to.
 */
package com.belvevia.formaintenance.v4.bid.order

interface IOrderAttribute {

    var orderState: String?

    var price: String?

    var tel: String?

    var gps: String?

    var serviceType: String?

    var orderNum: String?

    var serviceModule: String

    var biddingState: String?

    var biddingNumber: String?

    var repairTrack: Boolean

    /**
     * deleteOffer and cancelQuote need this id; when it is null, they show a toast and send no
     * request.
     */
    var offerId: String?

    var offerState: String?

    var offerStateDescription: String?

    var serviceMode: String?

    var cancelState: String?

    var allowContact: String?
}
