/*
 * Purge for a shared resource. After the parent deletes its root and temp folders, the stored
 * last-modified value is cleared and saved.
 */
package com.taldarix.physiotherapy.operation.purge;

import com.taldarix.physiotherapy.model.SharedResource;

import java.io.File;
import java.io.IOException;

/**
 * Deletes the downloaded files of a shared resource and forgets its last-modified date, so the
 * next update check downloads it again.
 */
public class SharedResourcePurgeOperation extends AbstractPurgeOperation
{
    private final SharedResource _sharedResource;

    public SharedResourcePurgeOperation(SharedResource sharedResource)
    {
        super(sharedResource);
        _sharedResource = sharedResource;
    }

    @Override
    protected File[] getFolders() throws IOException
    {
        return new File[] { _sharedResource.getRoot(), _sharedResource.getTempRoot() };
    }

    @Override
    protected void onPurged() throws Exception
    {
        // Null clears the value; persist stores the cleared value instead of keeping it only in
        // memory.
        _sharedResource.setLastModified(null);
        _sharedResource.persist();
    }

    @Override
    public String getThreadDescription()
    {
        return _sharedResource.getId();
    }
}
