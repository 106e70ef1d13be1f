/*
 * The graph keeps one shared instance holding the last referral. setMetrics overwrites the name,
 * id and gesture without clearing the map, so a search term set earlier survives it.
 */
package com.taldarix.physiotherapy.analytics.metrics;

import com.taldarix.physiotherapy.model.ContentElement;
import com.taldarix.physiotherapy.model.joins.CollectionElement;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Where the user came from, shared by all events: "referralName", "referralId", "referralGesture",
 * and the last search term as "referralSearchTerm" (kept until a new term replaces it).
 */
@Singleton
public class ReferralMetrics extends AbstractMetrics
{
    public enum GestureType
    {
        CLICK, SCROLL
    }

    @Inject
    public ReferralMetrics()
    {
    }

    public void setMetrics(CollectionElement collectionElement, GestureType gesture)
    {
        // A null element, or one without content, removes the old name and id rather than keeping
        // them; for example setMetrics(null, CLICK) leaves referralGesture=CLICK plus any search
        // term.
        ContentElement<?> content = collectionElement == null ? null : collectionElement.getContentElement();
        put("referralName", content == null ? null : content.getName());
        put("referralId", content == null ? null : content.getEntityId());
        // A null gesture removes the key.
        put("referralGesture", gesture);
    }

    public void setSearchTerm(String searchTerm)
    {
        put("referralSearchTerm", searchTerm);
    }
}
