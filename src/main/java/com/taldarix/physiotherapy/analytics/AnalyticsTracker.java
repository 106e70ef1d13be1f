/*
 * Wraps the analytics SDK's static calls for injected code. Each track method merges its
 * context-data maps into a fresh map, adds its own keys and sends once. The privacy status is read
 * and written through the SDK's config. The class is a singleton and keeps no state of its own.
 */
package com.taldarix.physiotherapy.analytics;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.adobe.mobile.MobilePrivacyStatus;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Sends actions and states to Adobe Mobile Analytics. The maps given to one call are merged into
 * one context-data map; on a shared key the later map wins.
 */
@Singleton
public class AnalyticsTracker
{
    public enum UrlDestination
    {
        IN_DEVICE_BROWSER
    }

    @Inject
    public AnalyticsTracker()
    {
    }

    /**
     * Called with no maps, it still sends an empty context-data map, never null.
     */
    public void trackAction(String action, Map<String, Object>... data)
    {
        Analytics.trackAction(action, merge(data));
    }

    public void trackState(String state, String pageName, Map<String, Object>... data)
    {
        Map<String, Object> contextData = merge(data);
        // A view of a null element has no page name.
        if (pageName != null)
        {
            // Put after the merge, so it overrides any pageName key in the given maps.
            contextData.put("pageName", pageName);
        }
        Analytics.trackState(state, contextData);
    }

    /**
     * Sent as the action "URLClick" with the url and its destination; data may be null.
     */
    public void trackURLClick(String url, UrlDestination destination, Map<String, Object>... data)
    {
        Map<String, Object> contextData = merge(data);
        // url and destination are put after the merge and override same-named keys in data;
        // destination must be non-null because its name() is taken.
        contextData.put("url", url);
        contextData.put("destination", destination.name());
        Analytics.trackAction("URLClick", contextData);
    }

    public boolean isOptedIn()
    {
        // Any status other than opt-in, including an unknown one, counts as not opted in.
        return Config.getPrivacyStatus() == MobilePrivacyStatus.MOBILE_PRIVACY_STATUS_OPT_IN;
    }

    public void setPrivacyStatus(boolean optedIn)
    {
        Config.setPrivacyStatus(optedIn ? MobilePrivacyStatus.MOBILE_PRIVACY_STATUS_OPT_IN : MobilePrivacyStatus.MOBILE_PRIVACY_STATUS_OPT_OUT);
    }

    /**
     * Always returns a new map, so the puts in the track methods never change the caller's maps; a
     * null array and null entries are skipped.
     */
    private static Map<String, Object> merge(Map<String, Object>[] data)
    {
        Map<String, Object> merged = new HashMap<String, Object>();
        if (data != null)
        {
            for (Map<String, Object> map : data)
            {
                if (map != null)
                {
                    merged.putAll(map);
                }
            }
        }
        return merged;
    }
}
