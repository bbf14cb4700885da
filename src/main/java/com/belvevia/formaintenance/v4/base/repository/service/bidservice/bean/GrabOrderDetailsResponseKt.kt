@file:JvmName("GrabOrderDetailsResponseKt")

package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.jallalor.arch.common.extension.safeLong

/**
 * Remaining milliseconds, shifting local time by timeDiff; e.g. expire 10000, local 9000, diff 500
 * gives 1500.
 */
fun GrabOrderDetailDto.remainTime(timeDiff: Long) =
    expireTime.safeLong() - System.currentTimeMillis() + timeDiff

/**
 * Local clock minus server currentTime, passed to remainTime; 0 without a server time.
 */
fun GrabOrderDetailDto.timeDiff() = currentTime?.let { System.currentTimeMillis() - it.safeLong() } ?: 0L
