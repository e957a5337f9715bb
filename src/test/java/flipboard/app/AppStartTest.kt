package flipboard.app

import flipboard.service.AppConfig
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startLoadsTheConfigFromConfigJson() {
        for (i in 0 until 100) {
            if (AppConfig.current().prerollVideoAdPacingPercentToCallAd == 42) break
            Thread.sleep(50)
        }
        val config = AppConfig.current()
        assertEquals("4.3", config.prerollVideoMinAppVersion)
        assertEquals(30, config.prerollVideoAdMinContentDuration)
        assertEquals(300, config.prerollVideoAdPacingMinSecondsBetweenAds)
        assertEquals(42, config.prerollVideoAdPacingPercentToCallAd)
        assertEquals("/v1/static/config.json?lang=en&locale=en_US", server.takeRequest().path)
    }

    companion object {
        private val server = MockWebServer()
        private var baseUrl: String? = null

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server.enqueue(MockResponse().setBody("""{"prerollVideoMinAppVersion":"4.3","prerollVideoAdMinContentDuration":30,""" +
                """"prerollVideoAdPacingMinSecondsBetweenAds":300,"prerollVideoAdPacingPercentToCallAd":42}"""))
            server.start()
            baseUrl = System.setProperty("api.baseUrl", server.url("/").toString())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            System.setProperty("api.baseUrl", baseUrl!!)
            server.shutdown()
        }
    }
}
