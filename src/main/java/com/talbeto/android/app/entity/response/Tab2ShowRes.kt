package com.talbeto.android.app.entity.response

/**
 * 是否显示tab2
 */
data class Tab2ShowRes (
    val isTab2ShowOn: Boolean = false
)
