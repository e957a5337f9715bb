package flipboard.util

import ads.AdRequestParams
import flipboard.model.Ad
import flipboard.model.FeedItem
import flipboard.service.Section
import okhttp3.HttpUrl
import java.net.URLEncoder

object AdTagUrlBuilder {
    /**
     * The IMA ad tag URL for a video: the section's ad unit where it gives one, else the setting
     * ads.gamAdUnit, and as custom params the video's params, the section and, where an ad was
     * fetched, its type. Null when no ad unit is known.
     */
    fun build(section: Section, item: FeedItem, ad: Ad?, params: AdRequestParams): String? {
        val adUnit = section.metadata.adHints?.gamAdUnit ?: System.getProperty("ads.gamAdUnit") ?: return null
        var custParams = params.values + ("section" to section.sectionId)
        if (ad != null) {
            custParams = custParams + mapOf("ad_type" to ad.ad_type, "sub_type" to ad.sub_type)
        }
        return HttpUrl.get("https://pubads.g.doubleclick.net/gampad/ads").newBuilder()
            .addQueryParameter("iu", adUnit)
            .addQueryParameter("sz", "640x480")
            .addQueryParameter("gdfp_req", "1")
            .addQueryParameter("output", "vast")
            .addQueryParameter("env", "vp")
            .addQueryParameter("vid_d", item.duration.toString())
            .addQueryParameter("cust_params", custParams.entries.joinToString("&") { (key, value) -> key + "=" + URLEncoder.encode(value, "UTF-8") })
            .build()
            .toString()
    }
}
