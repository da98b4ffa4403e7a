/*
 * Gathers facts about the running app build, the device and the app's fixed configuration as lists
 * of label–value string pairs. Each label is read from a string resource through the caller's
 * Context. getAppInfo reads the application's manifest metadata. getDeviceInfo combines Build
 * fields, RomUtils and getDensityString. getAppConfig assembles constants and resources. These
 * three keep no state between calls and can be called in any order, while isX86CPU relies only on
 * the private cpuAbi list.
 */
package com.talbeto.android.app.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import com.talbeto.android.app.config.UserAgentConfig
import com.jinxiaohua.android.app.R
import com.umeng.analytics.AnalyticsConfig
import java.text.SimpleDateFormat
import java.util.Locale

@Suppress("unused")
object HRDeviceUtils {
    /**
     * Only the first, most preferred ABI decides, so a device listing x86 after an ARM ABI returns
     * false, and an empty list also gives false.
     */
    fun isX86CPU(): Boolean {
        val abis = cpuAbi
        if (abis.isNotEmpty()) {
            val firstCPU = abis[0]
            return "x86" == firstCPU || "x86_64" == firstCPU
        }
        return false
    }

    /**
     * 获取CPU指令集列表
     */
    private val cpuAbi: Array<String>
        get() {
            val cpuAbis: Array<String>
            // From Lollipop on, the platform's ordered SUPPORTED_ABIS is used. Older releases
            // expose at most two ABIs, and the second is included only when it is not empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cpuAbis = Build.SUPPORTED_ABIS
            } else {
                cpuAbis = if (!TextUtils.isEmpty(Build.CPU_ABI2)) {
                    arrayOf(Build.CPU_ABI, Build.CPU_ABI2)
                } else {
                    arrayOf(Build.CPU_ABI)
                }
            }
            return cpuAbis
        }

    fun getAppInfo(context: Context): List<Pair<String, String>> {
        val result = mutableListOf<Pair<String, String>>()
        val pm = context.packageManager
        val appInfo = pm.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // The version text joins fixed parts with the analytics channel, so the same build shows a
        // different value for each channel.
        val appVersion = "1.1.6_101061_" + AnalyticsConfig.getChannel(context) + "_release"
        result.add(Pair(context.getString(R.string.debug_mode_info_app_version), appVersion))
        // A missing IS_JENKINS key reads as false, which leaves out the tag, commit and build time
        // rows. The list then has 2 rows instead of 5.
        val isJenkins = appInfo.metaData.getBoolean("IS_JENKINS", false)
        result.add(Pair(context.getString(R.string.debug_mode_info_app_is_jenkins), isJenkins.toString()))
        if (isJenkins) {
            val gitTag = appInfo.metaData.getString("GIT_TAG")
            result.add(Pair(context.getString(R.string.debug_mode_info_app_is_tag_or_branch), gitTag.toString()))
            val gitCommit = appInfo.metaData.getString("GIT_COMMIT")
            result.add(Pair(context.getString(R.string.debug_mode_info_app_is_tag_commit), gitCommit.toString()))
            val buildTime = appInfo.metaData.getString("BUILD_TIME")
            // BUILD_TIME is parsed with the compact yyyyMMdd-HHmmss pattern and rewritten as
            // yyyy/MM/dd HH:mm:ss. A value in any other shape makes parse throw ParseException out
            // of the method, and an absent value skips parsing and stays null.
            val formatBuildTime = buildTime?.let {
                val date = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).parse(it)
                SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(date)
            }
            // toString() turns an absent value into the text "null" rather than dropping the
            // row.
            result.add(Pair(context.getString(R.string.debug_mode_info_app_is_build_time), formatBuildTime.toString()))
        }
        return result
    }

    fun getDeviceInfo(context: Context): List<Pair<String, String>> {
        //android版本-Level 如: Android 8.1, Level 27
        val androidVersion = "Android " + Build.VERSION.RELEASE + ", Level " + Build.VERSION.SDK_INT
        //厂商 如: HUAWEI/HUAWEI/TRT-AL00A
        val manufacturerBrandModel = Build.MANUFACTURER + "/" + Build.BRAND + "/" + Build.MODEL
        //指纹 如: HUAWEI/TRT-AL00A/HWTRT:8.1.0/HUAWEITRT-AL00A/61(C00E60R1P1):user/release-keys
        val fingerprint = Build.FINGERPRINT
        //ROM 如: EMUI/EmotionUI_8.0.0
        val romVersion = RomUtils.getRomName() + "/" + RomUtils.getRomVersion()
        //显示信息 如: TRT-AL00A 8.1.0.101(C605)
        val display = Build.DISPLAY
        //Density信息 如: xxhdpi (3.0x 3.0x) - 1440x2560
        val density = getDensityString(context)

        // Rows come out in a fixed order: Android version, manufacturer/brand/model, fingerprint,
        // ROM, display and density.
        return arrayOf<Pair<String, String>>(
                Pair(context.getString(R.string.debug_mode_info_device_android_version), androidVersion),
                Pair(context.getString(R.string.debug_mode_info_device_manufacturer_brand_model), manufacturerBrandModel),
                Pair(context.getString(R.string.debug_mode_info_device_fingerprint), fingerprint),
                Pair(context.getString(R.string.debug_mode_info_device_rom), romVersion),
                Pair(context.getString(R.string.debug_mode_info_device_display), display),
                Pair(context.getString(R.string.debug_mode_info_device_display_metrics), density)).toList()
    }

    private fun getDensityString(context: Context): String {
        val resources = context.resources
        val dm = resources.displayMetrics
        val sb = StringBuilder()
        val screenSize = HRScreenUtils.getScreenSize(context)
        val width = screenSize.x
        val height = screenSize.y
        // The five named buckets print as their names, and any other value prints as its number,
        // e.g. 420 gives 420dpi.
        when (dm.densityDpi) {
            DisplayMetrics.DENSITY_MEDIUM -> sb.append("mdpi")
            DisplayMetrics.DENSITY_HIGH -> sb.append("hdpi")
            DisplayMetrics.DENSITY_XHIGH -> sb.append("xhdpi")
            DisplayMetrics.DENSITY_XXHIGH -> sb.append("xxhdpi")
            DisplayMetrics.DENSITY_XXXHIGH -> sb.append("xxxhdpi")
            else -> sb.append(dm.densityDpi).append("dpi")
        }
        // density is the dpi divided by 160, so 420 dpi shows 2.625x. scaledDensity also includes
        // the user's font scale, so it can differ from density.
        sb.append(" (").append(dm.density).append("x ").append(dm.scaledDensity).append("x)")
        // Width and height come from HRScreenUtils.getScreenSize rather than from the display
        // metrics read above.
        sb.append(" - ").append(width).append("x").append(height)
        return sb.toString()
    }


    fun getAppConfig(context: Context): List<Pair<String, String>> {
        val result = mutableListOf<Pair<String, String>>()
        //包名
        result.add(Pair(context.getString(R.string.debug_mode_app_config_product), "com.example.android.app"))
        //公众号ID
        result.add(Pair(context.getString(R.string.debug_mode_app_config_wechat), context.getString(R.string.we_chat_id)))
        //UA
        result.add(Pair(context.getString(R.string.debug_mode_app_config_ua), UserAgentConfig.userAgent))
        //域名配置
        val domainBuilder = StringBuilder()
        // Each environment adds a label line, then its base address followed by a line separator,
        // so the four entries span eight lines.
        domainBuilder.append("API\n")
        domainBuilder.append("https://api.example/").appendln()
        domainBuilder.append("API_DEBUG\n")
        domainBuilder.append("http://api-test.example/").appendln()
        domainBuilder.append("H5\n")
        domainBuilder.append("https://h5.example/").appendln()
        domainBuilder.append("H5_DEBUG\n")
        domainBuilder.append("http://h5-test.example/").appendln()
        result.add(Pair(context.getString(R.string.debug_mode_app_config_domain), domainBuilder.toString()))

        return result
    }

}
