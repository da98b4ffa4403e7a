/*
 * Turns any throwable from a network call into a ResponseThrowable that carries a numeric code and
 * a message for the user. handleException checks the type in a fixed order. Retrofit HTTP errors
 * get their status code, a message chosen by status, the REQID header, and any errMsg or errmsg
 * field found in a JSON error body. ServerException passes its own code and message through.
 * Parse, connection, TLS, timeout and EOF errors get NO_CODE and a fixed message, and anything
 * else reports its class name and message. A 401 also clears the session and opens LoginActivity.
 */
package com.talbeto.android.app.http

import android.content.Intent
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.talbeto.android.app.HddApplication
import com.talbeto.android.app.core.login.LoginActivity
import com.talbeto.android.app.util.SessionManager
import java.io.EOFException
import java.net.ConnectException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

class ExceptionHandler {

    companion object {

        /**
         * 均未知错误
         */
        const val NO_CODE = 0
        /**
         * 请求参数错误
         */
        private const val BAD_REQUEST = 400
        /**
         * 请求Token过期
         */
        private const val UNAUTHORIZED = 401
        /**
         * 无权限访问
         */
        private const val FORBIDDEN = 403
        /**
         * 找不到资源
         */
        private const val NOT_FOUND = 404
        /**
         * 请求超时
         */
        private const val REQUEST_TIMEOUT = 408
        /**
         * 服务器发生错误
         */
        private const val INTERNAL_SERVER_ERROR = 500
        /**
         * 网关错误
         */
        private const val BAD_GATEWAY = 502
        /**
         * 服务器维护
         */
        private const val SERVICE_UNAVAILABLE = 503
        /**
         * 服务器执行超时
         */
        private const val GATEWAY_TIMEOUT = 504

        /**
         * Always returns a ResponseThrowable rather than throwing; a bad error body is caught and
         * ignored.
         */
        fun handleException(e: Throwable): ResponseThrowable {
            if (e is HttpException) {
                // The code starts as NO_CODE and is replaced by the HTTP status in every branch
                // but UNAUTHORIZED, so a 401 yields code 0.
                val ex = ResponseThrowable(e, NO_CODE)
                when (e.code()) {
                    BAD_REQUEST, FORBIDDEN, REQUEST_TIMEOUT, INTERNAL_SERVER_ERROR, BAD_GATEWAY, SERVICE_UNAVAILABLE, GATEWAY_TIMEOUT -> {
                        ex.code = e.code()
                        ex.uiMessage = "加载失败，请重试"
                    }
                    UNAUTHORIZED -> {
                        ex.uiMessage = "登陆失效，请重新登陆"
                        // The session is cleared before LoginActivity starts.
                        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from
                        // the Application context, not from an Activity.
                        val app = HddApplication.application // 获取全局的Application的Context
                        SessionManager.clearSession(app)
                        val intent = Intent(app, LoginActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        app.startActivity(intent)
                    }
                    NOT_FOUND -> {
                        ex.code = e.code()
                        ex.uiMessage = "服务器错误，请重试"
                    }
                    else -> {
                        ex.code = e.code()
                        ex.uiMessage = "加载失败，请重试"
                    }
                }
                // Replaces reqId's empty default with the REQID header value, which is null when
                // the header is absent.
                ex.reqId = e.response().headers().get("REQID")
                e.response().errorBody()?.let {
                    // OkHttp's string() consumes the body, so it is read once here and parsed from
                    // str.
                    val str = it.string()
                    if(str.isNotEmpty()){
                        // 优先使用服务端返回的错误信息
                        try {
                            // errMsg is checked before errmsg, and the status-based message stays
                            // if neither is set. A body of {"errmsg":"x"} yields uiMessage "x". A
                            // non-JSON body throws JSONException, which is swallowed.
                            val jsonObj = JSONObject(str)
                            val errMsg = jsonObj.optString("errMsg")
                            if(!errMsg.isNullOrEmpty()){
                                ex.uiMessage = errMsg
                            } else {
                                val errmsg = jsonObj.optString("errmsg")
                                if(!errmsg.isNullOrEmpty()){
                                    ex.uiMessage = errmsg
                                }
                            }
                        } catch (ignored: Exception) {
                        }
                    }
                }
                return ex
            } else if (e is ServerException) {
                // Keeps the server-supplied code, unlike the other non-HTTP branches, which use
                // NO_CODE.
                return ResponseThrowable(e, e.code).apply {
                    uiMessage = e.uiMessage
                }
            } else if (e is JsonParseException || e is JsonSyntaxException || e is JSONException) {
                return ResponseThrowable(e, NO_CODE).apply {
                    uiMessage = "解析数据异常，请稍后再试"
                }
            } else if (e is ConnectException) {
                return ResponseThrowable(e, NO_CODE).apply {
                    uiMessage = "网络连接异常，请稍后再试"
                }
            } else if (e is SSLHandshakeException) {
                return ResponseThrowable(e, NO_CODE).apply {
                    uiMessage = "证书验证失败，请稍后再试"
                }
            } else if (e is SocketTimeoutException) {
                return ResponseThrowable(e, NO_CODE).apply {
                    uiMessage = "服务器响应超时，请稍后再试"
                }
            } else if (e is EOFException) {
                return ResponseThrowable(e, NO_CODE).apply {
                    uiMessage = "数据响应有误，请稍后再试"
                }
            } else {
                return ResponseThrowable(e, NO_CODE).apply {
                    // Fallback for unmatched types; a null message prints as "null".
                    uiMessage = "${e.javaClass.simpleName}: ${e.message}"
                }
            }
        }

    }

    /**
     * 约定异常
     */
    class ServerException : RuntimeException() {
        /**
         * Copied by handleException into the returned ResponseThrowable along with uiMessage.
         */
        var code: Int = 0
        var uiMessage: String? = null
    }


    /**
     * 异常
     */
    class ResponseThrowable(throwable: Throwable, var code: Int) : Exception(throwable) {
        /**
         * Defaults to the wrapped message, but every path in handleException overwrites it.
         */
        var uiMessage: String? = throwable.message
        var reqId: String? = ""
    }


}
