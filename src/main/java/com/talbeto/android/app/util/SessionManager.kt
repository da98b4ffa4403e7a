/*
 * Wipes every key in the private "session" preferences file, saving the change asynchronously.
 */
package com.talbeto.android.app.util

import android.content.Context

object SessionManager {
    private const val SESSION_PREFS = "session"

    /**
     * 清除本地保存的登录会话
     */
    fun clearSession(context: Context) {
        context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE).edit().clear().apply()
    }
}
