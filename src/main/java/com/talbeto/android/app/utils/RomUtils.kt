package com.talbeto.android.app.utils

import android.os.Build

object RomUtils {
    /**
     * Known vendor ROMs and the system property that holds their version, in the order checked.
     */
    private val ROMS = arrayOf(
            "EMUI" to "ro.build.version.emui",
            "MIUI" to "ro.miui.ui.version.name",
            "ColorOS" to "ro.build.version.opporom",
            "Funtouch" to "ro.vivo.os.version",
            "Smartisan" to "ro.smartisan.version")

    // A device with none of the vendor properties reports a stock "Android" ROM and its release
    // version.
    private fun getRom(): Pair<String, String> =
            ROMS.map { it.first to getSystemProperty(it.second) }.firstOrNull { it.second.isNotEmpty() }
                    ?: ("Android" to Build.VERSION.RELEASE)

    fun getRomName(): String = getRom().first

    fun getRomVersion(): String = getRom().second

    private fun getSystemProperty(key: String): String = try {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, key) as String
    } catch (e: Exception) {
        ""
    }
}
