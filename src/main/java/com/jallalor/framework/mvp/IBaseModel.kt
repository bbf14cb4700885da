package com.jallalor.framework.mvp

/**
 * Marker for the model (data) side of the old MVP screens.
 */
interface IBaseModel
