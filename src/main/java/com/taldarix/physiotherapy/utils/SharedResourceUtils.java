/*
 * Collects the shared resources used by the dynamic content in a collection's leading chunk, and
 * turns them into unversioned references through the entity factory. getSharedResources walks the
 * chunk's elements and drops duplicates by id. getSharedResourceReferences builds on that result,
 * so both see the same set in the same order.
 */
package com.taldarix.physiotherapy.utils;

import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.DynamicContent;
import com.taldarix.physiotherapy.model.SharedResource;
import com.taldarix.physiotherapy.model.factory.EntityFactory;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.model.joins.UnversionedReference;
import com.taldarix.physiotherapy.model.joins.DynamicContentSharedResource;
import com.taldarix.physiotherapy.signal.collection.ISignalingPagedChunk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Finds the shared resources the loaded content of a collection uses.
 */
@Singleton
public class SharedResourceUtils
{
    @Inject EntityFactory _entityFactory;

    @Inject
    public SharedResourceUtils()
    {
    }

    /** Each shared resource once, in the order of the collection's elements. */
    public List<SharedResource> getSharedResources(Collection collection)
    {
        // The map is keyed by resource id and keeps insertion order, so a resource used by several
        // elements appears once, at the place where it was first seen.
        Map<String, SharedResource> resources = new LinkedHashMap<>();
        // Only the leading chunk is read; a collection without one gives an empty list.
        ISignalingPagedChunk chunk = collection.getLeadingChunk();
        if (chunk != null)
        {
            for (CollectionElement element : chunk.getElementsClone())
            {
                // Elements whose content is not DynamicContent have no shared-resource joins and
                // are skipped.
                if (element.getContentElement() instanceof DynamicContent)
                {
                    for (DynamicContentSharedResource join : ((DynamicContent<?>) element.getContentElement()).getSharedResources())
                    {
                        // A later join with an id already seen replaces the stored value but keeps
                        // its first position.
                        resources.put(join.getSharedResource().getId(), join.getSharedResource());
                    }
                }
            }
        }
        return new ArrayList<>(resources.values());
    }

    /** The unversioned references of those shared resources. */
    public List<UnversionedReference<SharedResource>> getSharedResourceReferences(Collection collection)
    {
        List<UnversionedReference<SharedResource>> references = new ArrayList<>();
        for (SharedResource resource : getSharedResources(collection))
        {
            // One reference per resource, looked up by the resource's entity id, in the same order
            // as getSharedResources returns them.
            references.add(_entityFactory.getOrCreateUnversionedReference(resource.getEntityId(), resource));
        }
        return references;
    }
}
