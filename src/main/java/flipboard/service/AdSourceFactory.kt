package flipboard.service

import ads.AdRequestParams
import flipboard.model.FeedItem

object AdSourceFactory {
    /** The params that describe the video an ad would play before. */
    fun create(item: FeedItem, adsEnabled: Boolean) = AdRequestParams(
        mapOf("content_duration" to item.duration.toString(), "ads_enabled" to adsEnabled.toString())
    )
}
