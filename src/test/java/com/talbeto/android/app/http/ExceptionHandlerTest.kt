/*
 * Checks how ExceptionHandler.handleException maps a Throwable to an exception carrying a code, a
 * user-facing message and a request id. HTTP failures are Retrofit HttpExceptions over hand-built
 * OkHttp responses. Other cases use server, Gson, connection, timeout and plain IO exceptions, and
 * a 401 is checked for its side effects.
 */
package com.talbeto.android.app.http

import android.content.Context
import android.content.Intent
import com.google.gson.JsonSyntaxException
import com.talbeto.android.app.core.login.LoginActivity
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException

@RunWith(RobolectricTestRunner::class)
class ExceptionHandlerTest {

    /**
     * Builds an HttpException over a raw response with the given status, a REQID header only when
     * reqId is non-null, and a JSON-typed error body holding the given text.
     */
    private fun httpError(code: Int, body: String, reqId: String? = null): HttpException {
        val raw = okhttp3.Response.Builder().code(code).message("error").protocol(Protocol.HTTP_1_1)
                .request(Request.Builder().url("http://localhost/").build())
                .apply { if (reqId != null) header("REQID", reqId) }.build()
        val errorBody = ResponseBody.create(MediaType.parse("application/json"), body)
        return HttpException(Response.error<Any>(errorBody, raw))
    }

    /**
     * Pairs code with uiMessage so one assertEquals checks both.
     */
    private fun handle(e: Throwable) = ExceptionHandler.handleException(e).let { it.code to it.uiMessage }

    @Test
    fun httpErrorsTakeTheServersMessageAndRequestId() {
        val ex = ExceptionHandler.handleException(httpError(500, """{"errMsg":"库存不足"}""", "req-1"))
        assertEquals(500, ex.code)
        assertEquals("库存不足", ex.uiMessage)
        assertEquals("req-1", ex.reqId)
        // The message may sit under errMsg or errmsg. A non-JSON or empty body gets a generic
        // message, and that message differs between the 502 and 404 cases below.
        assertEquals(400 to "参数有误", handle(httpError(400, """{"errmsg":"参数有误"}""")))
        assertEquals(502 to "加载失败，请重试", handle(httpError(502, "<html>bad gateway</html>")))
        assertEquals(404 to "服务器错误，请重试", handle(httpError(404, "")))
    }

    @Test
    fun otherFailuresGetTheirMessages() {
        val server = ExceptionHandler.ServerException().apply { code = 1001; uiMessage = "余额不足" }
        assertEquals(1001 to "余额不足", handle(server))
        // Non-HTTP failures carry code 0, while a ServerException keeps its own code and message.
        assertEquals(0 to "解析数据异常，请稍后再试", handle(JsonSyntaxException("bad")))
        assertEquals(0 to "网络连接异常，请稍后再试", handle(ConnectException()))
        assertEquals(0 to "服务器响应超时，请稍后再试", handle(SocketTimeoutException()))
        assertEquals(0 to "IOException: boom", handle(IOException("boom")))
    }

    @Test
    fun unauthorizedClearsTheSessionAndOpensLogin() {
        val app = RuntimeEnvironment.getApplication()
        val session = app.getSharedPreferences("session", Context.MODE_PRIVATE)
        // commit writes synchronously, so the token is stored before the 401 is handled.
        session.edit().putString("token", "t-1").commit()

        assertEquals(0 to "登陆失效，请重新登陆", handle(httpError(401, "")))

        // Handling the 401 empties the session preferences and starts LoginActivity with
        // FLAG_ACTIVITY_NEW_TASK, which the flags are masked to check.
        assertTrue(session.all.isEmpty())
        val started = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, started.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
