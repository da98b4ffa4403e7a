/*
 * Under Robolectric, checks that the runtime's application is an HddApplication that stored itself
 * in the static field during onCreate, and that MainActivity and LoginActivity each set up and
 * show their windows.
 */
package com.talbeto.android.app

import org.robolectric.RuntimeEnvironment
import com.talbeto.android.app.core.login.LoginActivity
import com.talbeto.android.app.core.main.MainActivity
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun appStartsAndBothActivitiesOpen() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is HddApplication)
        assertSame(app, HddApplication.application)
        // setup drives the activity through creation to a visible, resumed state; use closes the
        // controller afterwards.
        Robolectric.buildActivity(MainActivity::class.java).setup().use { assertTrue(it.get().window.decorView.isShown) }
        Robolectric.buildActivity(LoginActivity::class.java).setup().use { assertTrue(it.get().window.decorView.isShown) }
    }
}
