package flipboard.service;

import com.google.gson.Gson;

import flipboard.util.DebugLog;

import java.nio.charset.StandardCharsets;

/**
 * The app's config, from the server's static config.json. Until one loads, the defaults keep
 * pre-roll ads off: no minimum app version means no version qualifies.
 */
public class AppConfig {
    private static volatile AppConfig current = new AppConfig();

    public String prerollVideoMinAppVersion;
    public int prerollVideoAdMinContentDuration;
    public int prerollVideoAdPacingMinSecondsBetweenAds;
    public int prerollVideoAdPacingPercentToCallAd;

    public static AppConfig current() {
        return current;
    }

    public static void load(StaticFileCache staticFiles) {
        try {
            byte[] json = staticFiles.get("config.json");
            current = new Gson().fromJson(new String(json, StandardCharsets.UTF_8), AppConfig.class);
            DebugLog.instance.d("config.json loaded");
        } catch (Exception e) {
            DebugLog.instance.w("config.json not loaded: %s", e);
        }
    }
}
