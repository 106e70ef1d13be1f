/*
 * Holds one collection element with its dynamic content and an index of shared resources by entity
 * id, and decides once at construction whether web view caching may be used.
 */
package com.taldarix.physiotherapy.collectionview;

import android.os.Build;

import com.taldarix.physiotherapy.model.DynamicContent;
import com.taldarix.physiotherapy.model.SharedResource;
import com.taldarix.physiotherapy.model.joins.CollectionElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicContentContext {

    private final CollectionElement _collectionElement;
    private final DynamicContent _dynamicContent;
    private final Map<String, SharedResource> _sharedResources;
    private final boolean _enableWebViewCaching;
    
    public DynamicContentContext(CollectionElement collectionElement, DynamicContent dynamicContent, List<SharedResource> sharedResources) {
        _collectionElement = collectionElement;
        _dynamicContent = dynamicContent;
        // sharedResources must be non-null since the loop iterates it; a later resource with the
        // same entity id replaces an earlier one in the map.
        Map<String, SharedResource> sharedResourceMap = new HashMap<String, SharedResource>();
        for (SharedResource sharedResource : sharedResources) {
            sharedResourceMap.put(sharedResource.getEntityId(), sharedResource);
        }
        _sharedResources = sharedResourceMap;
        // Caching is off only when shared resources exist on a device below Lollipop (API 21): two
        // resources on API 19 gives false, while no resources on API 19 or any resources on API 23
        // gives true.
        _enableWebViewCaching = (_sharedResources == null) || (_sharedResources.isEmpty()) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }
    
    public CollectionElement getCollectionElement() {
        return _collectionElement;
    }
    
    public DynamicContent getDynamicContent() {
        return _dynamicContent;
    }
    
    public Map<String, SharedResource> getSharedResources() {
        return _sharedResources;
    }
    
    public boolean isWebViewCachingEnabled() {
        return _enableWebViewCaching;
    }

}
