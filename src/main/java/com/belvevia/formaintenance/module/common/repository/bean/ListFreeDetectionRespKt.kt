/*
 * Negative state codes for detections that are pending or complete.
 */
package com.belvevia.formaintenance.module.common.repository.bean

//待检测：-6
//检测完成：-5
//正在检测：-4

const val STATE_DETECTION_COMPLETION = -5
const val STATE_WAIT_DETECTION = -6
