/*
 * Stores the running Application in a static field, then pre-initialises Umeng with the app key
 * and channel from the manifest meta-data.
 */
package com.talbeto.android.app

import android.app.Application
import android.content.pm.PackageManager
import com.umeng.commonsdk.UMConfigure

class HddApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        application = this
        // AnalyticsConfig.getChannel reads the channel only after Umeng is pre-initialised.
        val metaData = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
        UMConfigure.preInit(this, metaData.getString("UMENG_APPKEY"), metaData.getString("UMENG_CHANNEL"))
    }

    companion object {
        /**
         * Reading it before onCreate has run throws; only this class can assign it.
         */
        lateinit var application: HddApplication
            private set
    }
}
