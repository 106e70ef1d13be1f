/*
 * Describes one element nested in a collection, including its entity type; each setMetrics call
 * replaces the previous values, and the element and its content must be non-null.
 */
package com.taldarix.physiotherapy.analytics.metrics;

import com.taldarix.physiotherapy.model.ContentElement;
import com.taldarix.physiotherapy.model.joins.CollectionElement;

/**
 * The element inside a collection that an event is about: "nestedName", "nestedId", "nestedType".
 */
public class NestedMetrics extends AbstractMetrics
{
    public NestedMetrics()
    {
    }

    public void setMetrics(CollectionElement collectionElement)
    {
        ContentElement<?> content = collectionElement.getContentElement();
        clearMetrics();
        put("nestedName", content.getName());
        put("nestedId", content.getEntityId());
        put("nestedType", content.getEntityType());
    }
}
