package com.jallalor.arch.framework.model

/**
 * Marker for the model (data) side of the v4 MVP contracts.
 */
interface IModel
