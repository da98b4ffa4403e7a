/*
 * Tests the label/value rows that HRDeviceUtils builds for app info, device info and app config,
 * plus its x86 check. App rows come from package info and manifest meta-data, which the test edits
 * through Robolectric's shadow package manager. Device rows read Build fields, system properties
 * and display metrics under the default and xxhdpi qualifiers.
 */
package com.talbeto.android.app.utils

import android.os.Build
import com.talbeto.android.app.config.UserAgentConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSystemProperties

@RunWith(RobolectricTestRunner::class)
class HRDeviceUtilsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun appInfoRows() {
        assertEquals(listOf("版本号" to "1.1.6_101061_official_release", "Jenkins打包" to "false"),
                HRDeviceUtils.getAppInfo(app))

        // Editing the meta-data in the shadow's package info changes what the next getAppInfo call
        // reads.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData.apply {
            putBoolean("IS_JENKINS", true)
            putString("GIT_TAG", "v1.1.6")
            putString("GIT_COMMIT", "c729618")
            putString("BUILD_TIME", "20261216-195000")
        }
        // With the build flag set, rows for tag, commit and build time follow, and the build time
        // is re-punctuated with slashes and colons. The unchanged version row is dropped from the
        // comparison.
        assertEquals(listOf("Jenkins打包" to "true", "Tag/分支" to "v1.1.6", "Commit" to "c729618",
                "打包时间" to "2026/12/16 19:50:00"), HRDeviceUtils.getAppInfo(app).drop(1))
    }

    @Test
    fun deviceInfoRows() {
        // The ROM row joins the vendor name and the overridden property value with a slash.
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_8.0.0")
        val rows = HRDeviceUtils.getDeviceInfo(app)
        assertEquals(listOf("Android版本", "厂商/品牌/型号", "指纹", "ROM", "显示信息", "Density信息"), rows.map { it.first })
        assertEquals("Android " + Build.VERSION.RELEASE + ", Level " + Build.VERSION.SDK_INT, rows[0].second)
        assertEquals(Build.MANUFACTURER + "/" + Build.BRAND + "/" + Build.MODEL, rows[1].second)
        assertEquals("EMUI/EmotionUI_8.0.0", rows[3].second)
        // The default qualifiers give mdpi, scale 1.0 and 320x470 pixels; xxhdpi triples both,
        // giving 3.0 and 960x1410.
        assertEquals("mdpi (1.0x 1.0x) - 320x470", rows[5].second)
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    fun densityRowNamesTheBucket() {
        assertEquals("xxhdpi (3.0x 3.0x) - 960x1410", HRDeviceUtils.getDeviceInfo(app)[5].second)
    }

    @Test
    fun appConfigRows() {
        val rows = HRDeviceUtils.getAppConfig(app)
        assertEquals(listOf("包名", "公众号ID", "UA", "域名配置"), rows.map { it.first })
        assertEquals("gh_hdd", rows[1].second)
        assertEquals(UserAgentConfig.userAgent, rows[2].second)
    }

    @Test
    fun onlyTheFirstAbiDecidesX86() {
        // Only the first supported ABI is checked, so an x86 entry listed later does not count.
        ShadowBuild.setSupportedAbis(arrayOf("x86_64", "arm64-v8a"))
        assertTrue(HRDeviceUtils.isX86CPU())
        ShadowBuild.setSupportedAbis(arrayOf("arm64-v8a", "x86"))
        assertFalse(HRDeviceUtils.isX86CPU())
    }
}
