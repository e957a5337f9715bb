/*
 * Exercises StaticFileCache's SQLite helpers and its conditional fetching of static files. The
 * cache uses the app's static-files database and talks to a MockWebServer. The query helpers share
 * one current cursor: executeQuery opens it, the getters read its current row, and closeCursor
 * ends it before the next query.
 */
package flipboard.service

import android.content.ContentValues
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StaticFileCacheTest {
    private val server = MockWebServer()
    private lateinit var cache: StaticFileCache

    @Before
    fun setUp() {
        server.start()
        val app = AppContext.get()
        cache = StaticFileCache(app.staticFiles.database, app.createApi(server.url("/").toString()))
    }

    @After
    fun tearDown() = server.shutdown()

    private fun row(name: String, etag: String?) = ContentValues().apply {
        put("name", name)
        put("etag", etag)
    }

    @Test
    fun helpersRoundTrip() {
        // insert returns a positive row id, but -1 when a second row reuses the name a, so
        // duplicate names are rejected.
        assertTrue(cache.insert(row("a", null)) > 0)
        assertTrue(cache.insert(row("b", "2")) > 0)
        assertEquals(-1, cache.insert(row("a", null)))
        cache.executeQuery("SELECT * FROM static_files WHERE name = ?", "a")
        assertTrue(cache.cursor.moveToFirst())
        // A NULL column reads as null from getString, 0 from getInt and false from getBoolean.
        assertNull(cache.getString("etag"))
        assertEquals(0, cache.getInt("etag"))
        assertFalse(cache.getBoolean("etag"))
        cache.closeCursor()
        // update and deleteRow return false when the where clause matches no row.
        assertTrue(cache.update(row("a", "1"), "name = ?", arrayOf("a")))
        assertFalse(cache.update(row("c", "1"), "name = ?", arrayOf("c")))
        cache.executeQuery("SELECT etag FROM static_files WHERE name = ?", "a")
        cache.cursor.moveToFirst()
        // The stored etag 1 now reads as true.
        assertTrue(cache.getBoolean("etag"))
        cache.closeCursor()
        assertFalse(cache.deleteRow("name = ?", arrayOf("c")))
        assertTrue(cache.deleteRow("name = ?", arrayOf("a")))
        cache.insert(row("a", null))
        // Both a and b are deleted here, yet the result is false, so a true result means a single
        // row and not just any.
        assertFalse(cache.deleteRow("name IN (?, ?)", arrayOf("a", "b")))
    }

    @Test
    fun validatorsAreStoredAndA304ServesTheStoredBody() {
        // Four replies are queued in order: a body with ETag and Last-Modified, a 304, a changed
        // body with a new ETag, and another 304.
        server.enqueue(MockResponse().setBody("one").setHeader("ETag", "\"e1\"").setHeader("Last-Modified", "Mon, 14 Dec 2026 10:00:00 GMT"))
        server.enqueue(MockResponse().setResponseCode(304))
        server.enqueue(MockResponse().setBody("two").setHeader("ETag", "\"e2\""))
        server.enqueue(MockResponse().setResponseCode(304))
        assertEquals("one", String(cache.get("news.json")))
        val first = server.takeRequest()
        // The first fetch sends no validators and adds lang=en to the URL.
        assertNull(first.getHeader("If-None-Match"))
        assertEquals("en", first.requestUrl.queryParameter("lang"))
        // On a 304 the stored body comes back. That request had carried the stored ETag as
        // If-None-Match and the stored Last-Modified as If-Modified-Since.
        assertEquals("one", String(cache.get("news.json")))
        val second = server.takeRequest()
        assertEquals("\"e1\"", second.getHeader("If-None-Match"))
        assertEquals("Mon, 14 Dec 2026 10:00:00 GMT", second.getHeader("If-Modified-Since"))
        // The new 200 replaces both the stored body and the ETag. The run block skips the third
        // request and returns the fourth, which must send e2.
        assertEquals("two", String(cache.get("news.json")))
        assertEquals("two", String(cache.get("news.json")))
        assertEquals("\"e2\"", server.run { takeRequest(); takeRequest() }.getHeader("If-None-Match"))
    }
}
