/*
 * Handles JPush broadcasts by their action. Registration is only logged. A received custom message
 * or notification marks that a new notification exists, and an opened notification starts
 * MainActivity. Marking stores true under "new_notification" in the default SPUtils store and
 * posts a MessageEvent carrying CODE_NEW_NOTIFICATION on the default EventBus. Listeners can react
 * to the event at once and read the flag later.
 */
package com.talbeto.android.app.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.SPUtils
import com.talbeto.android.app.HddApplication
import com.talbeto.android.app.core.main.MainActivity
import com.talbeto.android.app.entity.event.MessageEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import xyz.yorek.util.Logger

/**
 * 极光推送的广播接收器
 */
class JPushReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val extras = intent.extras
        Logger.d("AppTag", "[JPushReceiver] [onReceive] action=" + intent.action + " extras=" + extras)

        if (JPushInterface.ACTION_REGISTRATION_ID == intent.action) {
            Logger.d("AppTag", "[JPushReceiver] [onReceive] JPush注册用户成功")

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED == intent.action) {
            Logger.d("AppTag", "[JPushReceiver] [onReceive] 接受到推送下来的自定义消息")
            // Custom messages and displayed notifications share one path, so the event alone does
            // not tell subscribers which of the two arrived.
            receiveNotification(extras!!)

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED == intent.action) {
            Logger.d("AppTag", "[JPushReceiver] [onReceive] 接受到推送下来的通知")
            receiveNotification(extras!!)

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED == intent.action) {
            Logger.d("AppTag", "[JPushReceiver] [onReceive] 用户点击打开了通知")
            openNotification(extras!!)

        } else {
            Logger.d("AppTag", "[JPushReceiver] [onReceive] Unhandled intent, abort")
        }
    }

    /**
     * 收到通知事件主动提醒用户
     *
     * @param bundle 消息数据
     */
    private fun receiveNotification(bundle: Bundle) {
        Logger.d("AppTag", "[JPushReceiver] [receiveNotification] bundle=$bundle")
        // The stored flag outlives the event, which reaches only subscribers registered at the
        // moment it is posted.
        SPUtils.getInstance().put("new_notification", true)
        EventBus.getDefault().post(MessageEvent(CODE_NEW_NOTIFICATION))
    }

    /**
     * 通知被用户点开退出应用走开启事件
     *
     * @param bundle 通知数据
     */
    private fun openNotification(bundle: Bundle) {
        Logger.d("AppTag", "[JPushReceiver] [openNotification] bundle=$bundle")
        // For one manufacturer, matched ignoring case, opening a notification also runs the
        // received path first, so the flag is set and the event posted before the activity starts.
        if (Build.MANUFACTURER.equals("huawei", ignoreCase = true)) receiveNotification(bundle)
        val application = HddApplication.application
        try {
            val mainIntent = Intent(application, MainActivity::class.java)
            // The start is made from the application context rather than an activity, which
            // Android allows only with FLAG_ACTIVITY_NEW_TASK set.
            mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            application.startActivity(mainIntent)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    companion object {
        const val CODE_NEW_NOTIFICATION = 0x0501
    }
}
