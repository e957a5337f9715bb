/*
 * Stand-in for the IMA SDK's AdEvent (the IMA SDK is not on Maven Central): only the members that
 * the app calls, so that it compiles and its tests can hand it events.
 */
package com.google.ads.interactivemedia.v3.api;

import java.util.Map;

public interface AdEvent {
    AdEventType getType();

    Map<String, String> getAdData();

    /**
     * Only two event types are declared here; the IMA SDK's AdEventType has many more, such as
     * COMPLETED and PAUSED.
     */
    enum AdEventType {
        STARTED,
        AD_PROGRESS
    }
}
