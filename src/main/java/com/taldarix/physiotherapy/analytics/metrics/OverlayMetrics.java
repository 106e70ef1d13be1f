/*
 * Has two kinds of instance: one per overlay with its id and type, and two shared constants whose
 * only key is the engagement kind. The constants are shared, so calling setData or clearMetrics on
 * them affects every later use.
 */
package com.taldarix.physiotherapy.analytics.metrics;

import com.taldarix.physiotherapy.articlemodel.Overlay;

/**
 * The overlay an event is about: "overlayId", "overlayType"; the two engagement constants carry
 * "overlayEngagement" only.
 */
public class OverlayMetrics extends AbstractMetrics
{
    public static final OverlayMetrics ENGAGEMENT_AUTO_PLAY = new OverlayMetrics("auto play");
    public static final OverlayMetrics ENGAGEMENT_USER_INITIATED = new OverlayMetrics("user initiated");

    /**
     * The overlay must be non-null; a null type leaves that key out.
     */
    public OverlayMetrics(Overlay overlay)
    {
        put("overlayId", overlay.id);
        put("overlayType", overlay.type);
    }

    private OverlayMetrics(String engagement)
    {
        put("overlayEngagement", engagement);
    }
}
