/*
 * Drives the app's push receiver by broadcasting JPush actions to the application and idling the
 * main looper until delivery finishes. A received message or notification sets new_notification in
 * utilcode's default SPUtils store and posts MessageEvent(0x0501) on the default EventBus. A
 * registration broadcast does neither. Opening a notification starts MainActivity in a new task.
 * With the manufacturer overridden, opening a notification also sets the flag and posts the event.
 */
package com.talbeto.android.app.push

import android.content.Intent
import android.os.Looper
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.SPUtils
import com.talbeto.android.app.core.main.MainActivity
import com.talbeto.android.app.entity.event.MessageEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class JPushReceiverTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Collects the events this test instance receives while it is registered on the default
     * EventBus.
     */
    private val events = mutableListOf<MessageEvent>()

    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        events.add(event)
    }

    @Before
    fun setUp() {
        // Clears the shared store so the flag starts false in every test.
        SPUtils.getInstance().clear()
        // Registering before each test and unregistering after it keeps instances from earlier
        // tests from collecting events.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
    }

    private fun send(action: String) {
        app.sendBroadcast(Intent(action).putExtra("cn.jpush.android.ALERT", "新消息"))
        // The broadcast is dispatched through the main looper, so idling runs the receiver before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val flag get() = SPUtils.getInstance().getBoolean("new_notification")

    @Test
    fun receivedMessagesAndNotificationsSetTheFlagAndPostTheEvent() {
        send(JPushInterface.ACTION_REGISTRATION_ID)
        assertFalse(flag)
        assertTrue(events.isEmpty())

        send(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
        assertTrue(flag)
        assertEquals(listOf(MessageEvent(0x0501)), events)

        send(JPushInterface.ACTION_MESSAGE_RECEIVED)
        assertEquals(2, events.size)
    }

    @Test
    fun openedNotificationStartsMainActivity() {
        send(JPushInterface.ACTION_NOTIFICATION_OPENED)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        assertFalse(flag)
        assertTrue(events.isEmpty())
    }

    @Test
    fun openedNotificationOnHuaweiAlsoSetsTheFlag() {
        ShadowBuild.setManufacturer("HUAWEI")
        send(JPushInterface.ACTION_NOTIFICATION_OPENED)
        assertTrue(flag)
        assertEquals(listOf(MessageEvent(0x0501)), events)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Only one activity start happens on this path, so the queue is empty after the first one
        // is taken.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
