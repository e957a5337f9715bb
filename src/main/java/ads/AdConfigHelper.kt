package ads

import flipboard.service.AppContext

object AdConfigHelper {
    /** Compares the app's versionName with minVersion part by part as numbers. */
    fun isAppVersionAtLeast(minVersion: String?, defaultValue: Boolean): Boolean {
        if (minVersion.isNullOrBlank()) {
            return defaultValue
        }
        val context = AppContext.get().context
        val have = context.packageManager.getPackageInfo(context.packageName, 0).versionName!!.split('.')
        val want = minVersion.split('.')
        for (i in 0 until maxOf(have.size, want.size)) {
            val a = have.getOrNull(i)?.toIntOrNull() ?: 0
            val b = want.getOrNull(i)?.toIntOrNull() ?: 0
            if (a != b) {
                return a > b
            }
        }
        return true
    }

    /** The params of one ad request: the source's, the section's and the ad unit, where given. */
    fun buildParams(
        isPrivate: Boolean,
        adsEnabled: Boolean,
        position: Int,
        isVideo: Boolean,
        gamAdUnitOverride: String?,
        sourceParams: AdRequestParams,
    ): AdRequestParams {
        val values = sourceParams.values + mapOf(
            "private_section" to isPrivate.toString(),
            "ads_enabled" to adsEnabled.toString(),
            "position" to position.toString(),
            "video" to isVideo.toString(),
        )
        return AdRequestParams(if (gamAdUnitOverride == null) values else values + ("iu" to gamAdUnitOverride))
    }
}
