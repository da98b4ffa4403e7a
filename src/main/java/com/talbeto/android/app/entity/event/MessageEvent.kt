package com.talbeto.android.app.entity.event

/**
 * EventBus消息事件
 */
data class MessageEvent(val code: Int)
