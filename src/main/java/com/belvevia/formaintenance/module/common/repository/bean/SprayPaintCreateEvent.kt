/*
 * Has no state at all, so one instance is interchangeable with any other.
 */
package com.belvevia.formaintenance.module.common.repository.bean

class SprayPaintCreateEvent
