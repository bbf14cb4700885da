/*
 * An empty event class with no data, so only its type carries meaning.
 */
package com.belvevia.formaintenance.v4.bid.order.event

class CheckSuccessEvent
