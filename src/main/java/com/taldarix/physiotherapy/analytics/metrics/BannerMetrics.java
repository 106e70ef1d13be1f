/*
 * Describes one banner taken from a collection element; each setMetrics call replaces the previous
 * banner's values, so one instance can be reused.
 */
package com.taldarix.physiotherapy.analytics.metrics;

import com.taldarix.physiotherapy.model.ContentElement;
import com.taldarix.physiotherapy.model.joins.CollectionElement;

/**
 * The banner an event is about: "bannerName", "bannerId".
 */
public class BannerMetrics extends AbstractMetrics
{
    public BannerMetrics()
    {
    }

    public void setMetrics(CollectionElement collectionElement)
    {
        ContentElement<?> content = collectionElement.getContentElement();
        // Cleared before the new keys are put, so a key left over from the previous banner can't
        // linger when the new one's value is null.
        clearMetrics();
        put("bannerName", content.getName());
        put("bannerId", content.getEntityId());
    }
}
