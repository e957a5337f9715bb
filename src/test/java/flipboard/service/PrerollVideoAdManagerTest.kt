/*
 * Checks the decision PrerollVideoAdManager makes before a video: the PrerollReason it reports and
 * the ad tag it builds. The ad query goes to a MockWebServer named through the ads.baseUrl system
 * property. Pacing rules come from AppConfig, and setUp sets them so the first video is always
 * eligible. Started ads and video changes are fed in through onAdEvent and onVideoChanged, which
 * push later loads toward the frequency cap or the percent roll. foreground clears the cap again,
 * so each test starts on the first-video path.
 */
package flipboard.service

import android.app.Activity
import android.os.Looper
import com.google.ads.interactivemedia.v3.api.AdEvent
import flipboard.model.FeedItem
import flipboard.toolbox.usage.UsageEvent.PrerollReason
import io.reactivex.rxjava3.observers.TestObserver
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PrerollVideoAdManagerTest {
    private val server = MockWebServer()
    /**
     * The ad hint supplies the ad unit, which appears URL-encoded as the iu parameter of the tag;
     * a section without it cannot produce a tag.
     */
    private val section = Section("news", metadata = Section.Metadata(Section.AdHints("/news/preroll")))
    /**
     * 120 seconds is above the 30-second minimum set below, so this item passes the duration rule.
     */
    private val video = FeedItem().apply { duration = 120 }
    /**
     * A single video preroll ad; when the query returns it, its fields appear encoded inside the
     * ad tag.
     */
    private val oneAd = """{"ads":[{"ad_type":"video","sub_type":"preroll"}]}"""

    @Before
    fun setUp() {
        server.start()
        System.setProperty("ads.baseUrl", server.url("/ads/query").toString())
        AppConfig.current().apply {
            // 4.3 lets the running app through the version rule, 300 seconds between ads keeps the
            // next video under the cap, and 100 percent makes every roll call for an ad.
            prerollVideoMinAppVersion = "4.3"
            prerollVideoAdMinContentDuration = 30
            prerollVideoAdPacingMinSecondsBetweenAds = 300
            prerollVideoAdPacingPercentToCallAd = 100
        }
        foreground()
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Runs an activity through setup, pause and stop; the tests rely on this to clear the
     * frequency cap.
     */
    private fun foreground() = Robolectric.buildActivity(Activity::class.java).setup().pause().stop()

    private fun adEvent(type: AdEvent.AdEventType) = object : AdEvent {
        override fun getType() = type

        override fun getAdData(): Map<String, String>? = null
    }

    /**
     * test() subscribes at once, so the load starts here, and await then waits for its single
     * result.
     */
    private fun load(section: Section = this.section, item: FeedItem = video) = await(PrerollVideoAdManager.tryToLoadAd(section, item).test())

    // The ad query runs on the io scheduler and its result comes back through the main looper.
    private fun await(result: TestObserver<PrerollResult>): PrerollResult {
        // Polls for up to about five seconds (1000 rounds of 5 ms), idling the main looper each
        // round so the posted result can be delivered; if nothing arrives, values()[0] throws.
        for (i in 0 until 1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (result.values().isNotEmpty()) break
            Thread.sleep(5)
        }
        return result.values()[0]
    }

    private fun reply(body: String) = server.enqueue(MockResponse().setBody(body))

    @Test
    fun firstVideoFetchesAdThenFrequencyCapUntilForegroundAgain() {
        reply(oneAd)
        val first = load()
        assertEquals(PrerollReason.first_video, first.reason)
        // The ad unit /news/preroll appears as %2Fnews%2Fpreroll in iu, and the queried ad's
        // fields are encoded into the tag as well.
        assertTrue(first.adTagUri!!, first.adTagUri!!.contains("iu=%2Fnews%2Fpreroll"))
        assertTrue(first.adTagUri!!.contains("ad_type%3Dvideo"))
        // The ad query names the section, the preroll context and the item's duration in seconds.
        val query = server.takeRequest().requestUrl
        assertEquals("news", query.queryParameter("section"))
        assertEquals("preroll", query.queryParameter("context"))
        assertEquals("120", query.queryParameter("content_duration"))

        // After a started ad, the 300-second gap caps the very next video, and only a new
        // foreground brings the first-video path back.
        PrerollVideoAdManager.onAdEvent(adEvent(AdEvent.AdEventType.STARTED), false)
        assertEquals(PrerollReason.frequency_cap, load().reason)
        foreground()
        reply(oneAd)
        assertEquals(PrerollReason.first_video, load().reason)
    }

    @Test
    fun versionAndDurationRulesComeBeforeTheFirstVideo() {
        val config = AppConfig.current()
        // A missing minimum and each of these versions count as incompatible. 4.10 is compared by
        // number, as above 4.4, not as text, where it would sort below 4.3.
        for (version in listOf(null, "4.4", "4.10", "5")) {
            config.prerollVideoMinAppVersion = version
            assertEquals(version, PrerollReason.incompatible_app_version, load().reason)
        }
        // 4.3.36 passes the version rule, so the 10-second item then fails the 30-second minimum;
        // the version rule is checked first.
        config.prerollVideoMinAppVersion = "4.3.36"
        assertEquals(PrerollReason.duration_threshold, load(item = FeedItem().apply { duration = 10 }).reason)
        // A duration of 0 is unknown and does not count as short.
        reply(oneAd)
        assertEquals(PrerollReason.first_video, load(item = FeedItem()).reason)
    }

    @Test
    fun afterTheCapTheRollDecides() {
        // With no gap between ads, the cap no longer applies and the percent roll decides. 0
        // percent gives dont_show_ad, and 100 gives show_ad with the queried ad in the tag.
        PrerollVideoAdManager.onAdEvent(adEvent(AdEvent.AdEventType.STARTED), false)
        AppConfig.current().prerollVideoAdPacingMinSecondsBetweenAds = 0
        AppConfig.current().prerollVideoAdPacingPercentToCallAd = 0
        assertEquals(PrerollReason.dont_show_ad, load().reason)
        AppConfig.current().prerollVideoAdPacingPercentToCallAd = 100
        reply(oneAd)
        val shown = load()
        assertEquals(PrerollReason.show_ad, shown.reason)
        assertTrue(shown.adTagUri!!.contains("sub_type%3Dpreroll"))
    }

    @Test
    fun aSecondCallWhileFetchingIsSkipped() {
        // The delayed reply keeps the first fetch in flight for half a second. A second load in
        // that window gets pre_roll_fetch_in_progress, and the first load still finishes normally.
        server.enqueue(MockResponse().setBody(oneAd).setHeadersDelay(500, TimeUnit.MILLISECONDS))
        val first = PrerollVideoAdManager.tryToLoadAd(section, video).test()
        assertEquals(PrerollReason.pre_roll_fetch_in_progress, load().reason)
        assertEquals(PrerollReason.first_video, await(first).reason)
    }

    @Test
    fun failedOrEmptyAdQueryFallsBackToTagWithoutAdData() {
        server.enqueue(MockResponse().setResponseCode(500))
        reply("""{"ads":[]}""")
        // A 500 and an empty ads list are both treated as no ad data. The load still reports
        // first_video, with a tag built from the ad unit alone.
        for (i in 0..1) {
            val result = load()
            assertEquals(PrerollReason.first_video, result.reason)
            assertTrue(result.adTagUri!!.contains("iu=%2Fnews%2Fpreroll"))
            assertFalse(result.adTagUri!!.contains("ad_type"))
        }
    }

    @Test
    fun noAdUnitFailsToCreateTag() {
        reply(oneAd)
        // Without ad hints there is no ad unit, so no tag is built even though an ad reply is
        // queued.
        val result = load(section = Section("news"))
        assertEquals(PrerollReason.failed_to_create_tag, result.reason)
        assertNull(result.adTagUri)
    }

    @Test
    fun videoChangedDuringAdBringsBackTheGuaranteedAd() {
        // onVideoChanged after a started ad keeps the cap when that event's flag was false. When
        // the flag was true, the next video is back on the first-video path.
        PrerollVideoAdManager.onAdEvent(adEvent(AdEvent.AdEventType.STARTED), false)
        PrerollVideoAdManager.onVideoChanged()
        assertEquals(PrerollReason.frequency_cap, load().reason)
        PrerollVideoAdManager.onAdEvent(adEvent(AdEvent.AdEventType.STARTED), true)
        PrerollVideoAdManager.onVideoChanged()
        reply(oneAd)
        assertEquals(PrerollReason.first_video, load().reason)
    }
}
