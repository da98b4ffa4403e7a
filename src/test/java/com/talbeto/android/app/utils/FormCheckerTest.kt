/*
 * Tests FormChecker validators that return a boolean and, only on failure, show a long toast
 * naming the field through its string resource. Covered cases are emptiness for empty and null
 * text, regex matching, policy consent with a label given as text or as a resource, and bank card
 * numbers.
 */
package com.talbeto.android.app.utils

import android.widget.Toast
import com.jinxiaohua.android.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FormCheckerTest {
    /**
     * Every expected toast below that names the field uses this resource's text.
     */
    private val label = R.string.debug_mode_app_config_wechat

    private fun assertLongToast(text: String) {
        assertEquals(text, ShadowToast.getTextOfLatestToast())
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)
        // Resetting clears the latest toast, so a later assertNull proves that a check showed
        // none.
        ShadowToast.reset()
    }

    @Test
    fun requiredFieldAndPatternChecks() {
        assertTrue(FormChecker.isEmpty("", label))
        assertLongToast("公众号ID不能为空")
        assertTrue(FormChecker.isEmpty(null, label))
        assertLongToast("公众号ID不能为空")
        assertFalse(FormChecker.isNotEmpty(null, label))
        assertLongToast("公众号ID不能为空")
        assertFalse(FormChecker.isEmpty("gh_hdd", label))
        assertTrue(FormChecker.isNotEmpty("gh_hdd", label))
        assertNull(ShadowToast.getLatestToast())

        assertTrue(FormChecker.isRegexMatch("^gh_\\w+$", "gh_hdd", label))
        assertNull(ShadowToast.getLatestToast())
        assertFalse(FormChecker.isRegexMatch("^gh_\\w+$", "hdd", label))
        assertLongToast("请输入正确的公众号ID")
    }

    @Test
    fun policyConsent() {
        assertFalse(FormChecker.isAgreePolicy(false, "《用户协议》"))
        assertLongToast("请阅读并勾选《用户协议》")
        assertFalse(FormChecker.isAgreePolicy(false, label))
        assertLongToast("请阅读并勾选公众号ID")
        assertTrue(FormChecker.isAgreePolicy(true, label))
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun bankCardNumberNeedsSixteenDigitsAndTheLuhnCheckDigit() {
        // This number passes the Luhn check; changing its last digit to 2 makes it fail.
        assertTrue(FormChecker.isBankCardMatch("4111111111111111", label))
        assertNull(ShadowToast.getLatestToast())
        assertFalse(FormChecker.isBankCardMatch("4111111111111112", label))
        assertLongToast("请输入正确的公众号ID")
        // 15 digits whose last one is the Luhn check digit.
        assertFalse(FormChecker.isBankCardMatch("411111111111116", label))
        // A letter or a space in the number makes the check fail.
        assertFalse(FormChecker.isBankCardMatch("41111111111a1111", label))
        assertFalse(FormChecker.isBankCardMatch("4111 11111111111N", label))
    }
}
