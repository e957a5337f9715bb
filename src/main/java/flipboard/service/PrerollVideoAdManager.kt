/*
 * Decides whether a preroll video ad should be requested before a feed video plays, and if so
 * builds an ad request, fetches ad data and turns it into an IMA ad tag URI. Shared state lives in
 * this singleton: foreground events and video changes during an ad reset hasShownAd, and IMA
 * STARTED events record the ad start time used for pacing. tryToLoadAd picks a PrerollResult
 * reason at once, then returns an Observable that, when subscribed, either emits that reason
 * directly or runs the fetch. Both fetch handlers emit one result and complete. registerListeners
 * must run first for foregrounding to restore the first-video guarantee.
 */
package flipboard.service

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import ads.AdConfigHelper
import ads.AdRequestParams
import com.google.ads.interactivemedia.v3.api.AdEvent
import crashreport.CrashReporter
import flipboard.model.Ad
import flipboard.model.FeedItem
import flipboard.model.FlintObject
import flipboard.toolbox.usage.UsageEvent
import flipboard.util.AdTagUrlBuilder
import flipboard.util.DebugLog
import java.util.concurrent.TimeUnit
import observers.IgnoreErrorsObserver
import toolbox.AppLifecycle
import toolbox.AppLifecycle.AppLifecycleEvent
import toolbox.AppLifecycle.AppLifecycleEvent.ForegroundEvent
import toolbox.ObservableUtils

object PrerollVideoAdManager {
    private val logger = DebugLog.create("preroll_video_ad_manager")
    /**
     * Non-null only while a fetch started by a subscribed tryToLoadAd Observable is in flight. It
     * is cleared in doFinally and used to reject overlapping fetches.
     */
    private var pendingAdFetch: Disposable? = null
    /**
     * Wall-clock millis of the last STARTED ad event. It is zero until one arrives, but hasShownAd
     * is false then, so the pacing check is never reached with it.
     */
    private var lastAdStartMillis = 0L
    /**
     * False means the next eligible video gets a guaranteed fetch that bypasses both the frequency
     * cap and the random pacing.
     */
    private var hasShownAd = false
    private var isPlayingAd = false
    private var listenersRegistered = false

    fun registerListeners() {
        // Repeated calls do nothing, so only one lifecycle subscription is ever created.
        if (listenersRegistered) {
            return
        }
        AppLifecycle.events()
            .doOnNext(AppForegroundHandler())
            .subscribe()
        listenersRegistered = true
    }

    /**
     * Clears hasShownAd on each foreground event, so the first video after returning to the app is
     * eligible for a guaranteed ad.
     */
    private class AppForegroundHandler : Consumer<AppLifecycleEvent> {
        override fun accept(event: AppLifecycleEvent) {
            if (event is ForegroundEvent) {
                logger.d("app foregrounded")
                hasShownAd = false
            }
        }
    }

    fun onAdEvent(event: AdEvent, isPlayingAd: Boolean) {
        // The caller passes the playing flag with every event; it is kept so onVideoChanged can
        // tell whether the user left in the middle of an ad.
        this.isPlayingAd = isPlayingAd
        // AD_PROGRESS is left out of the logs because it fires repeatedly during playback.
        if (event.type != AdEvent.AdEventType.AD_PROGRESS) {
            logger.d("ad event: " + event.type.name)
            val adData = event.adData
            if (adData != null) {
                logger.d("ad event log: " + adData)
            }
        }
        when (event.type) {
            AdEvent.AdEventType.STARTED -> {
                // Only STARTED updates pacing state, so the frequency cap measures from when an ad
                // began, not from when it finished.
                lastAdStartMillis = System.currentTimeMillis()
                hasShownAd = true
            }
            else -> {}
        }
    }

    fun onVideoChanged() {
        // Switching videos during an ad means the interrupted ad does not count, so the next video
        // gets a guaranteed fetch.
        if (isPlayingAd) {
            isPlayingAd = false
            hasShownAd = false
            logger.d("video changed while playing ad, next video will have guaranteed ad")
        }
    }

    /**
     * The checks run at call time in a fixed priority: fetch in flight, app version, short
     * content, first video, frequency cap, then random pacing. The first matching branch sets the
     * reason.
     */
    fun tryToLoadAd(section: Section, feedItem: FeedItem): Observable<PrerollResult> {
        val secondsSinceAdStart = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - lastAdStartMillis)
        val fetchAdIfMeetsConfiguration: Boolean
        val prerollResult: PrerollResult
        if (pendingAdFetch != null) {
            logger.d("[tryToLoadAd] skip, another pre-roll video ad fetch is already in progress")
            prerollResult = PrerollResult(UsageEvent.PrerollReason.pre_roll_fetch_in_progress)
            fetchAdIfMeetsConfiguration = false
        } else if (!AdConfigHelper.isAppVersionAtLeast(AppConfig.current().prerollVideoMinAppVersion, false)) {
            logger.d("[tryToLoadAd] pre-roll video ads not enabled for current app version: 4.3.36 (requires ${AppConfig.current().prerollVideoMinAppVersion})")
            prerollResult = PrerollResult(UsageEvent.PrerollReason.incompatible_app_version)
            fetchAdIfMeetsConfiguration = false
        } else if (feedItem.duration > 0 && feedItem.duration < AppConfig.current().prerollVideoAdMinContentDuration) {
            logger.d("[tryToLoadAd] skip since video duration is under given threshold of ${AppConfig.current().prerollVideoAdMinContentDuration}")
            prerollResult = PrerollResult(UsageEvent.PrerollReason.duration_threshold)
            fetchAdIfMeetsConfiguration = false
        } else if (!hasShownAd) {
            logger.d("[tryToLoadAd] fetching pre-roll video ad, first attempt after opening/foregrounding app")
            prerollResult = PrerollResult(UsageEvent.PrerollReason.first_video)
            fetchAdIfMeetsConfiguration = true
        } else if (secondsSinceAdStart < AppConfig.current().prerollVideoAdPacingMinSecondsBetweenAds) {
            logger.d("[tryToLoadAd] skip due to frequency cap, elapsed seconds since last ad: $secondsSinceAdStart (requires >= ${AppConfig.current().prerollVideoAdPacingMinSecondsBetweenAds})")
            prerollResult = PrerollResult(UsageEvent.PrerollReason.frequency_cap)
            fetchAdIfMeetsConfiguration = false
        } else {
            // The roll is uniform over 1..100 inclusive. A configured percent of 25 fetches on
            // rolls 1 to 25, about one call in four; 0 never fetches and 100 always does.
            val roll = (1..100).random()
            if (roll > AppConfig.current().prerollVideoAdPacingPercentToCallAd) {
                logger.d("[tryToLoadAd] lucky! no ad! rolled a $roll (requires <= ${AppConfig.current().prerollVideoAdPacingPercentToCallAd} to load ad)")
                prerollResult = PrerollResult(UsageEvent.PrerollReason.dont_show_ad)
                fetchAdIfMeetsConfiguration = false
            } else {
                logger.d("[tryToLoadAd] fetching pre-roll video ad, rolled a $roll (requires <= ${AppConfig.current().prerollVideoAdPacingPercentToCallAd} to load ad)")
                prerollResult = PrerollResult(UsageEvent.PrerollReason.show_ad)
                fetchAdIfMeetsConfiguration = true
            }
        }

        // Nothing below runs until subscription. The reason is already fixed above, and the fetch
        // only starts when a subscriber arrives.
        return Observable.create<PrerollResult> { emitter ->
            if (fetchAdIfMeetsConfiguration) {
                val params = AdSourceFactory.create(feedItem, AppContext.get().isAdsEnabled)
                val request = AdRequestBuilder.build(
                    section.sectionId,
                    0,
                    null, null, null, null, null, null,
                    adEnabled = AppContext.get().isAdsEnabled,
                    isUserVisible = true,
                    requestParams = AdConfigHelper.buildParams(
                        section.isPrivate,
                        AppContext.get().isAdsEnabled,
                        0,
                        true,
                        gamAdUnitOverride = section.metadata.adHints?.gamAdUnit,
                        sourceParams = params
                    ),
                    adRequestContext = "preroll"
                )
                // A Flint response without ads makes the validator throw and hands over to the
                // failure handler; otherwise the first ad goes to the success handler. doFinally
                // clears pendingAdFetch on both paths.
                pendingAdFetch = ObservableUtils.toSingle(ObservableUtils.wrap(request))
                    .doOnNext(AdsPresenceValidator())
                    .map(FirstAdMapper())
                    .doOnNext(AdTagSuccessHandler(section, feedItem, params, prerollResult, emitter))
                    .doOnError(AdTagFailureHandler(section, feedItem, params, prerollResult, emitter))
                    .doFinally { pendingAdFetch = null }
                    .subscribeWith(IgnoreErrorsObserver())
            } else {
                // The non-fetch branches emit the precomputed reason immediately, with no adTagUri
                // set.
                emitter.onNext(prerollResult)
                emitter.onComplete()
            }
        }
    }

    /**
     * On success the result keeps its original reason, first_video or show_ad, with the URI
     * attached. If no URI can be built, a new failed_to_create_tag result replaces it.
     */
    private class AdTagSuccessHandler(
        private val section: Section,
        private val item: FeedItem,
        private val adRequestParams: AdRequestParams,
        private val result: PrerollResult,
        private val emitter: ObservableEmitter<PrerollResult>,
    ) : Consumer<Ad> {

        override fun accept(ad: Ad) {
            logger.d("[tryToLoadAd] received a flint ad -- type: ${ad.ad_type}, subtype: ${ad.sub_type}")
            val imaAdTagUri = AdTagUrlBuilder.build(section, item, ad, adRequestParams)
            if (imaAdTagUri != null) {
                logger.d("[tryToLoadAd] IMA ad tag URI created successfully: $imaAdTagUri")
                // This changes the same PrerollResult instance that was created in tryToLoadAd.
                result.adTagUri = imaAdTagUri
                emitter.onNext(result)
            } else {
                logger.d("[tryToLoadAd] failed to create IMA ad tag URI")
                emitter.onNext(PrerollResult(UsageEvent.PrerollReason.failed_to_create_tag))
            }
            emitter.onComplete()
        }
    }

    private class AdTagFailureHandler(
        private val section: Section,
        private val item: FeedItem,
        private val adRequestParams: AdRequestParams,
        private val result: PrerollResult,
        private val emitter: ObservableEmitter<PrerollResult>,
    ) : Consumer<Throwable> {

        /**
         * Runs both for request errors and for the no-ads exception. It builds the tag with a null
         * ad, so a URI can still come from the request params alone.
         */
        override fun accept(flintError: Throwable) {
            logger.d("[tryToLoadAd] flint ad query failed, fall back to fetch from GAM", flintError)

            // Fall back. Failure to provide Flint data should not prevent serving non-Flint data ads
            val imaAdTagUri = AdTagUrlBuilder.build(section, item, null,  adRequestParams)
            if (imaAdTagUri != null) {
                logger.d("[tryToLoadAd] fallback IMA ad tag URI created successfully: $imaAdTagUri")
                result.adTagUri = imaAdTagUri
                emitter.onNext(result)
            } else {
                logger.d("[tryToLoadAd] failed to create fallback IMA ad tag URI")
                emitter.onNext(PrerollResult(UsageEvent.PrerollReason.failed_to_create_tag))
            }
            // The subscriber gets its result and completion before the error is reported.
            emitter.onComplete()

            CrashReporter.report(flintError, "preroll_video_ad_manager: Flint request failed")
        }
    }

    /**
     * Throwing here turns an ads list that hasItems rejects into a stream error, which routes to
     * AdTagFailureHandler instead of FirstAdMapper.
     */
    private class AdsPresenceValidator : Consumer<FlintObject> {

        override fun accept(flintObject: FlintObject) {
            if (!ObservableUtils.hasItems(flintObject.ads)) {
                throw IllegalStateException("No ads in result object")
            }
        }
    }

    private class FirstAdMapper : Function<FlintObject, Ad> {
        override fun apply(t: FlintObject): Ad {
            // Relies on AdsPresenceValidator, earlier in the chain, having rejected responses
            // without items; only the first ad is used.
            return t.ads[0]
        }
    }
}
