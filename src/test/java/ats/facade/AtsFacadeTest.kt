package ats.facade

import com.liveramp.ats.model.LRAtsConfiguration
import com.liveramp.ats.model.LRIdentifierData
import com.liveramp.ats.model.SdkStatus
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

class AtsFacadeTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        System.setProperty("ats.envelopeUrl", server.url("/ats/envelope").toString())
        AtsFacade.reset()
        AtsFacade.setNoLegislationConsent(true)
    }

    @After
    fun tearDown() = server.shutdown()

    private fun initialize(appId: String): Pair<Boolean, Throwable?> {
        var outcome: Pair<Boolean, Throwable?>? = null
        AtsFacade.initialize(LRAtsConfiguration(appId)) { success, error -> outcome = success to error }
        return outcome!!
    }

    private fun submit(identifier: String): Pair<String?, Throwable?> {
        val outcome = CompletableFuture<Pair<String?, Throwable?>>()
        AtsFacade.submitIdentifier(LRIdentifierData(identifier)) { envelope, error -> outcome.complete(envelope to error) }
        return outcome.get(5, TimeUnit.SECONDS)
    }

    @Test
    fun initializeChecksTheConfigurationAndResetUndoesIt() {
        assertEquals(SdkStatus.NOT_INITIALIZED, AtsFacade.getStatus())
        assertFalse(initialize(" ").first)
        assertEquals(SdkStatus.FAILED, AtsFacade.getStatus())
        assertEquals(true to null, initialize("app-1"))
        assertTrue(AtsFacade.isReady())
        AtsFacade.reset()
        assertFalse(AtsFacade.isReady())
        assertEquals(SdkStatus.NOT_INITIALIZED, AtsFacade.getStatus())
    }

    @Test
    fun submittedIdentifierComesBackAsEnvelopeFromItsHash() {
        initialize("app-1")
        server.enqueue(MockResponse().setBody("""{"envelope":"E1"}"""))
        assertEquals("E1" to null, submit(" User@Example.com"))
        val query = server.takeRequest().requestUrl
        assertEquals("app-1", query.queryParameter("app_id"))
        // SHA-256 of "user@example.com"
        assertEquals("b4c9a289323b21a01c3e940f150eb9b8c542587f1abfd8f0e1cc1ffc5e475514", query.queryParameter("sha256"))
    }

    @Test
    fun refusedSubmissionsComeBackAsErrors() {
        assertEquals("not initialized", submit("a@b.c").second!!.message)
        initialize("app-1")
        assertEquals("empty identifier", submit("").second!!.message)
        AtsFacade.setNoLegislationConsent(false)
        assertEquals("no consent", submit("a@b.c").second!!.message)
        assertNull(submit("a@b.c").first)
        assertEquals(0, server.requestCount)
    }
}
