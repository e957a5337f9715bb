/*
 * Checks how FlipboardApi builds its requests and reads its replies by pointing it at a local
 * MockWebServer under the /base/ prefix and inspecting each recorded request. Every call goes
 * through send, which queues exactly one reply, blocks on the call, and then takes the one request
 * that used that reply. Calls and takeRequest therefore stay in lockstep, and each API call must
 * reach the server exactly once.
 */
package flipboard.service

import flipboard.model.AdReportingBodyFlapWrapper
import io.reactivex.rxjava3.core.Observable
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class FlipboardApiTest {
    private val server = MockWebServer()
    private lateinit var api: FlipboardApi

    @Before
    fun setUp() {
        server.start()
        // u42 is the uid the tests expect at the end of user-scoped paths such as the bookmark,
        // putState and login ones.
        AppContext.get().uid = "u42"
        // Relative endpoint paths resolve under /base/, which is why most asserted paths start
        // with it. The edu-user calls resolve to /v1/users/edu without it.
        api = AppContext.get().createApi(server.url("/base/").toString())
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * The reply is queued before subscribing because MockWebServer hands out queued replies in
     * order. blockingFirst waits for the first value or rethrows the call's error. The default
     * reply carries success true and result "ok", which later assertions read back.
     */
    private fun <T : Any> send(call: Observable<T>, reply: String = """{"success":true,"result":"ok"}"""): Pair<T, RecordedRequest> {
        server.enqueue(MockResponse().setBody(reply))
        val result = call.blockingFirst()
        return result to server.takeRequest()
    }

    /**
     * Builds a text/plain body for the multipart parts and the user-state payload; only part names
     * and headers are asserted, never these contents.
     */
    private fun text(value: String) = RequestBody.create(MediaType.get("text/plain"), value)

    @Test
    fun uidIsFilledAndQueryOrFormAsAnnotated() {
        val (bookmark, deleted) = send(api.deleteBookmark("o1", "u2"))
        assertTrue(bookmark.success)
        // The same two arguments become query parameters on DELETE but form fields on the POST
        // below. substringBeforeLast drops the HTTP version from the request line.
        assertEquals("DELETE /base/v1/social/bookmark/u42?oid=o1&userid=u2", deleted.requestLine.substringBeforeLast(" "))
        val posted = send(api.bookmarkItem("o1", "u2")).second
        assertEquals("/base/v1/social/bookmark/u42", posted.path)
        assertEquals("oid=o1&userid=u2", posted.body.readUtf8())
        // The @ in the email is percent-encoded as %40, both here in the query and in the form
        // body further down.
        assertEquals("/base/v1/flipboard/loginWithMagicLink/0?email=a%40b.c&token=t", send(api.loginWithMagicLink("a@b.c", "t")).second.path)
        assertEquals("/base/v1/flipboard/requestMagicLink?email=a%40b.c", send(api.requestMagicLink("a@b.c")).second.path)
        val (email, emailRequest) = send(api.updateEmail("a@b.c"))
        assertEquals("ok", email.result)
        assertEquals("email=a%40b.c", emailRequest.body.readUtf8())
    }

    @Test
    fun headersListsAndUnescapedValues() {
        val connect = send(api.connectAccount("a@b.c", "A", "pw", null, "flipboard", "tok")).second
        assertEquals("tok", connect.getHeader("SL-Token"))
        // The token must travel only in the SL-Token header and must not leak into the form body.
        assertTrue(!connect.body.readUtf8().contains("tok"))
        assertEquals("oid=a&oid=b", send(api.getActivityFeed(listOf("a", "b"))).second.body.readUtf8())
        assertEquals("/v1/users/edu?edu_id=1&edu_id=2", send(api.getEduUsersByIds("1", "2")).second.path)
        assertEquals("/v1/users/edu", send(api.getEduUsers()).second.path)
        // A pageKey that already holds %2F passes through unchanged rather than being encoded
        // again into %252F.
        assertTrue(send(api.updateFeedPaged("s", 5, "a%2Fb", false)).second.path.contains("pageKey=a%2Fb&"))
        // The endpoint path is supplied at call time, and the uid is still appended after it.
        assertEquals("/base/v1/flipboard/login/u42", send(api.loginWithAuthEndpoint("v1/flipboard/login", mapOf("device" to "d"), "pw")).second.path)
        val edit = send(api.editMagazine("m1", "public", "T", "D", true)).second.requestUrl
        // Edited fields go out as repeated key and value query parameters. The two lists must keep
        // the same order so that each key lines up with its value, and the boolean goes out as the
        // text true.
        assertEquals(listOf("magazineVisibility", "title", "description", "magazineContributorsCanInviteOthers"), edit.queryParameterValues("key"))
        assertEquals(listOf("public", "T", "D", "true"), edit.queryParameterValues("value"))
        val state = send(api.putUserState(7, 3, text("x"))).second
        // The user-state upload is marked as deflate-encoded, and its ids travel as query
        // parameters after type=user.
        assertEquals("deflate", state.getHeader("Content-Encoding"))
        assertEquals("/base/v1/social/putState/u42?type=user&userid=7&revision=3", state.path)
        val flag = send(api.flagAd("q", "s", "t", true, AdReportingBodyFlapWrapper(mapOf("reason" to "r")))).second
        // The report map is wrapped under a report key in a JSON body.
        assertEquals("""{"report":{"reason":"r"}}""", flag.body.readUtf8())
    }

    @Test
    fun multipartUploadGoesToItsOwnUrl() {
        // This URL is absolute and outside /base/, so the upload must go exactly there and not
        // under the base URL.
        val url = server.url("/upload/pkg").toString()
        val (response, upload) = send(api.uploadMagazinePackage(url, linkedSetOf("a=1", "b=2"), text("jpg"), text("{}"), text("[]")))
        assertEquals(200, response.code())
        assertEquals("PUT /upload/pkg", upload.requestLine.substringBeforeLast(" "))
        // Each cookie in the set becomes its own Cookie header, in the set's insertion order.
        assertEquals(listOf("a=1", "b=2"), upload.headers.values("Cookie"))
        val body = upload.body.readUtf8()
        // The part names come from the call itself, not from the bodies passed in.
        for (part in listOf("screenshot.jpg", "ad.json", "metadata.json")) {
            assertTrue(part, body.contains("name=\"$part\""))
        }
    }

    @Test
    fun nonSuccessReplyIsAnError() {
        server.enqueue(MockResponse().setResponseCode(403).setBody("""{"success":false}"""))
        val error = runCatching { api.checkEmail("a@b.c").blockingFirst() }.exceptionOrNull()
        // A 403 reaches the caller as a retrofit2 HttpException that keeps the status code.
        assertEquals(403, (error as HttpException).code())
    }
}
