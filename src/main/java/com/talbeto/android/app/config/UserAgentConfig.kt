package com.talbeto.android.app.config

import android.os.Build

object UserAgentConfig {
    /**
     * 网络请求及H5使用的UA, 如: Hdd/1.1.6 (Android 8.1; TRT-AL00A)
     */
    val userAgent: String = "Hdd/1.1.6 (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")"
}
