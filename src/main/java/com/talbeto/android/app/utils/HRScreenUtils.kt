/*
 * Returns the default display's real pixel size, status and navigation bars included, as a new
 * Point filled through the window service.
 */
package com.talbeto.android.app.utils

import android.content.Context
import android.graphics.Point
import android.view.WindowManager

object HRScreenUtils {
    /**
     * 屏幕的真实宽高(像素), 含状态栏和导航栏
     */
    @Suppress("DEPRECATION")
    fun getScreenSize(context: Context): Point {
        val point = Point()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(point)
        return point
    }
}
