/*
 * Builds a MessageTypeCount with all six constructor arguments set to zero.
 */
@file:JvmName("MessageListRespKt")

package com.belvevia.formaintenance.module.common.repository.bean

fun buildEmptyMessageTypeCount(): MessageTypeCount = MessageTypeCount(0 , 0 , 0 ,0 , 0,0)
