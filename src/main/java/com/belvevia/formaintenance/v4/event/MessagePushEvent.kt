package com.belvevia.formaintenance.v4.event

/**
 * 消息推送
 */
class MessagePushEvent{
}
