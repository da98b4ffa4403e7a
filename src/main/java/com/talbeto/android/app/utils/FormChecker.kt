/*
 * Validates form input and reports each failure to the user as a long toast built around a
 * string-resource label. Each check returns whether it passed, except isEmpty, which returns
 * whether it failed. The bank card check computes a Luhn check digit over all but the last digit
 * and compares it with the last one. Only the number's format is checked; nothing about the card
 * itself is looked up.
 */
package com.talbeto.android.app.utils

import android.support.annotation.StringRes
import android.text.TextUtils
import android.widget.Toast
import com.blankj.utilcode.util.RegexUtils
import com.talbeto.android.app.HddApplication
import xyz.yorek.util.Toaster

@Suppress("unused")
object FormChecker {
    /**
     * 执行非空校验
     *
     * @param param 待校验的内容
     * @param errorMsg 错误提示语
     * @return 是否为空
     */
    fun isEmpty(param: String?, @StringRes errorMsg: Int): Boolean {
        // Null and zero-length input both count as empty, while whitespace-only input passes; the
        // toast is the label followed by 不能为空.
        if (param.isNullOrEmpty()) {
            val msg = HddApplication.application.getString(errorMsg) + "不能为空"
            Toaster.show(msg, Toast.LENGTH_LONG)
            return true
        }

        return false
    }

    /**
     * 执行非空校验
     *
     * @param param 待校验的内容
     * @param errorMsg 错误提示语
     * @return 是否非空
     */
    fun isNotEmpty(param: String?, @StringRes errorMsg: Int): Boolean {
        // Only the result is inverted, so the toast still appears when the input is empty.
        return !isEmpty(param, errorMsg)
    }

    /**
     * 执行正则匹配校验
     *
     * @param regex 正则表达式
     * @param param 待校验的内容
     * @param errorMsg 错误提示语
     * @return 是否通过
     */
    fun isRegexMatch(regex: String, param: String?, @StringRes errorMsg: Int): Boolean {
        // On a mismatch the toast puts 请输入正确的 in front of the label and the check reports failure.
        if (!RegexUtils.isMatch(regex, param)) {
            val msg = "请输入正确的" + HddApplication.application.getString(errorMsg)
            Toaster.show(msg, Toast.LENGTH_LONG)
            return false
        }
        return true
    }

    /**
     * 执行是否同意条款校验
     *
     * @param isChecked 是否同意的标志值
     * @param errorMsg 要同意的条款名称
     * @return 是否通过
     */
    fun isAgreePolicy(isChecked: Boolean, @StringRes errorMsg: Int): Boolean {
        val policyText = HddApplication.application.getString(errorMsg)
        // Resolves the resource to its text and delegates, so both overloads produce the same
        // message.
        return isAgreePolicy(isChecked, policyText)
    }

    /**
     * 执行是否同意条款校验
     *
     * @param isChecked 是否同意的标志值
     * @param errorMsg 要同意的条款名称
     * @return 是否通过
     */
    fun isAgreePolicy(isChecked: Boolean, errorMsg: String): Boolean {
        if (!isChecked) {
            val msg = "请阅读并勾选$errorMsg"
            Toaster.show(msg, Toast.LENGTH_LONG)
            return false
        }
        return true
    }

    /**
     * 校验银行卡号
     *
     * @param cardNumber 要校验的银行卡号
     * @param errorMsg 错误提示语id
     * @return 是否通过
     */
    fun isBankCardMatch(cardNumber: String, @StringRes errorMsg: Int): Boolean {
        if (!checkBankCard(cardNumber)) {
            val msg = "请输入正确的" + HddApplication.application.getString(errorMsg)
            Toaster.show(msg, Toast.LENGTH_LONG)
            return false
        }
        return true
    }

    /**
     * 检查银行卡号
     *
     * @param bankCardNo 要校验的银行卡号
     * @return 该卡号格式是否正确(不判断卡号的有效性)
     */
    private fun checkBankCard(bankCardNo: String): Boolean {
        if (TextUtils.isEmpty(bankCardNo)) {
            return false
        }
        // Input shorter than 16 characters is rejected outright and longer input is not capped.
        // The last character is taken as the check digit and the rest is passed on.
        if (bankCardNo.length >= 16) {
            val bankCardNoWithoutCheckCode = bankCardNo.substring(0, bankCardNo.length - 1)
            val checkCode = getBankCardCheckCode(bankCardNoWithoutCheckCode)
            // The 'N' guard stops input that ends in the letter N from passing when the remaining
            // characters contain a non-digit.
            return checkCode != 'N' && bankCardNo[bankCardNo.length - 1] == checkCode
        }

        return false
    }

    /**
     * 根据不包含检验码的卡号获取checkCode
     *
     * @param nonCheckCodeCardId 不包含校验码的卡号
     * @return 校验码
     */
    private fun getBankCardCheckCode(nonCheckCodeCardId: String?): Char {
        if (nonCheckCodeCardId == null || nonCheckCodeCardId.trim().isEmpty() || !nonCheckCodeCardId.matches(Regex("\\d+"))) {
            // 如果传的不是数据返回N
            return 'N'
        }
        val chs = nonCheckCodeCardId.trim().toCharArray()
        var luhnSum = 0
        var i = chs.size - 1
        var j = 0
        while (i >= 0) {
            val k = chs[i] - '0'
            // Walking from the right, even j (the rightmost digit and every second one after it)
            // is doubled and reduced to its digit sum, e.g. 8 → 16 → 1 + 6 = 7; digits at odd j
            // are added as they are.
            val digit = if (j % 2 == 0) {
                k * 2 / 10 + k * 2 % 10
            } else {
                k
            }
            luhnSum += digit
            j++
            i--
        }
        // The check digit lifts the total to a multiple of 10. For 7992739871 the sum is 67, so
        // the digit is 10 − 7 = 3, and the full number ending in that 3 matches.
        return if (luhnSum % 10 == 0) '0' else '0' + (10 - luhnSum % 10)
    }
}
