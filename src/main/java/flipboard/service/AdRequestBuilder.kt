package flipboard.service

import ads.AdRequestParams
import com.google.gson.Gson
import flipboard.model.FlintObject
import io.reactivex.rxjava3.core.Observable
import okhttp3.HttpUrl
import okhttp3.Request
import java.io.IOException

object AdRequestBuilder {
    /**
     * The ad query: a GET to the ad server (setting ads.baseUrl) made when the result is subscribed
     * to, parsed into a FlintObject.
     */
    fun build(
        sectionId: String,
        pageIndex: Int,
        lastItemId: String?,
        lastAdId: String?,
        pageKey: String?,
        impressionId: String?,
        placementId: String?,
        refererSectionId: String?,
        adEnabled: Boolean,
        isUserVisible: Boolean,
        requestParams: AdRequestParams,
        adRequestContext: String,
    ): Observable<FlintObject> = Observable.fromCallable {
        val url = HttpUrl.get(System.getProperty("ads.baseUrl", "http://127.0.0.1:8736/ads/query")).newBuilder()
        val query = mapOf(
            "section" to sectionId,
            "page_index" to pageIndex.toString(),
            "last_item_id" to lastItemId,
            "last_ad_id" to lastAdId,
            "page_key" to pageKey,
            "impression_id" to impressionId,
            "placement_id" to placementId,
            "referer_section_id" to refererSectionId,
            "user_visible" to isUserVisible.toString(),
            "context" to adRequestContext,
        ) + requestParams.values + ("ads_enabled" to adEnabled.toString())
        query.forEach { (key, value) -> if (value != null) url.addQueryParameter(key, value) }
        AppContext.get().httpClient.newCall(Request.Builder().url(url.build()).build()).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("ad query: HTTP " + response.code())
            }
            Gson().fromJson(response.body()!!.charStream(), FlintObject::class.java)
        }
    }
}
