package flipboard.app

import android.app.Activity
import android.os.Looper
import flipboard.model.FeedItem
import flipboard.service.AppConfig
import flipboard.service.PrerollVideoAdManager
import flipboard.service.Section
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Not a test (surefire's default patterns skip it): boots the app from its manifest, brings an
 * activity to the foreground and prints what started. Run it by name, as the README says, with the
 * stand-in server running.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getPackageInfo(app.packageName, 0)
        println("started ${app.javaClass.name} for ${info.packageName} ${info.versionName}")
        // config.json loads off the main thread at start.
        for (i in 0 until 100) {
            if (AppConfig.current().prerollVideoMinAppVersion != null) break
            Thread.sleep(50)
        }
        println("config: pre-roll from app version ${AppConfig.current().prerollVideoMinAppVersion}")
        Robolectric.buildActivity(Activity::class.java).setup()
        println("activity in the foreground")
        val section = Section("news", metadata = Section.Metadata(Section.AdHints("/news/preroll")))
        val results = PrerollVideoAdManager.tryToLoadAd(section, FeedItem().apply { duration = 120 }).test()
        // The ad query's result comes back through the main looper.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (results.values().isNotEmpty()) break
            Thread.sleep(50)
        }
        val result = results.values()[0]
        println("pre-roll for a video: ${result.reason} ${result.adTagUri}")
    }
}
