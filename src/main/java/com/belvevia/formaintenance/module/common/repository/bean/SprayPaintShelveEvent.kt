/*
 * Event object carrying a single MetalScheme, fixed at construction through a read-only property.
 */
package com.belvevia.formaintenance.module.common.repository.bean

class SprayPaintShelveEvent(val data: MetalScheme)
