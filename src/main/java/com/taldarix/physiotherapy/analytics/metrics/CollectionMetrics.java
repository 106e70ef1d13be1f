/*
 * Describes the collection an analytics event happens in and derives a page name from it.
 * setMetrics clears the map and sets name, id and type; a search term, an open count and free keys
 * can then be added on top. A later setMetrics drops them again, so getPageName falls back to the
 * collection name after a reset.
 */
package com.taldarix.physiotherapy.analytics.metrics;

import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.ContentElement;
import com.taldarix.physiotherapy.model.joins.CollectionElement;

/**
 * The collection an event happens in: "collectionName", "collectionId", "type", and as set
 * "collectionSearchTerm", "openCount" and free keys (setData).
 */
public class CollectionMetrics extends AbstractMetrics
{
    public enum CollectionType
    {
        HOME, STATIC
    }

    public CollectionMetrics()
    {
    }

    public CollectionMetrics(CollectionElement collectionElement)
    {
        setMetrics(collectionElement);
    }

    /**
     * Describes the element's content when it is a collection, else the collection holding it.
     * Earlier values are cleared; a null element leaves only the type.
     */
    public void setMetrics(CollectionElement collectionElement)
    {
        Collection collection = null;
        if (collectionElement != null)
        {
            ContentElement<?> content = collectionElement.getContentElement();
            // Content that is itself a collection describes that collection; an article inside
            // collection X describes X.
            collection = content instanceof Collection ? (Collection) content : collectionElement.getCollection();
        }
        // Elements are always described as STATIC; HOME can only be set through the two-argument
        // overload.
        setMetrics(collection, CollectionType.STATIC);
    }

    public void setMetrics(Collection collection, CollectionType type)
    {
        clearMetrics();
        if (collection != null)
        {
            put("collectionName", collection.getName());
            put("collectionId", collection.getEntityId());
        }
        // Stored as the enum constant itself, not its name; a null type removes the key.
        put("type", type);
    }

    public void setSearchCollectionMetrics(String searchTerm)
    {
        put("collectionSearchTerm", searchTerm);
    }

    public void setCollectionOpenCount(int openCount)
    {
        // Boxed to an Integer; zero is kept, because only null removes a key.
        put("openCount", openCount);
    }

    /**
     * "Search: <term>" for a search collection, else the collection name.
     */
    public String getPageName()
    {
        Object searchTerm = _data.get("collectionSearchTerm");
        // With the term "knee" this gives "Search: knee"; with no term and no collection it gives
        // null.
        return searchTerm != null ? "Search: " + searchTerm : getCollectionName();
    }

    public String getCollectionName()
    {
        return (String) _data.get("collectionName");
    }
}
