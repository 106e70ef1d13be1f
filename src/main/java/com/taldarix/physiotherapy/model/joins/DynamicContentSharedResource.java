/*
 * Base for ORMLite rows that hold a generated id and a foreign reference to a shared resource;
 * being abstract, only its subclasses can be stored.
 */
package com.taldarix.physiotherapy.model.joins;

import com.j256.ormlite.field.DatabaseField;
import com.taldarix.physiotherapy.model.SharedResource;

/**
 * Joins a dynamic content to one of the shared resources it uses.
 */
public abstract class DynamicContentSharedResource
{
    @DatabaseField(generatedId = true) int _id;
    /**
     * Auto-refreshed: loading a row also queries the resource, so more than its id is filled in.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "sharedResource")
    SharedResource _sharedResource;

    DynamicContentSharedResource()
    {
    }

    DynamicContentSharedResource(SharedResource sharedResource)
    {
        _sharedResource = sharedResource;
    }

    public SharedResource getSharedResource()
    {
        return _sharedResource;
    }
}
