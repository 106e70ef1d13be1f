/*
 * Purge for one article or banner. The parent's block check and folder deletion apply to its root
 * and temp folders; the model itself is left unchanged afterwards.
 */
package com.taldarix.physiotherapy.operation.purge;

import com.taldarix.physiotherapy.model.DynamicContent;

import java.io.File;
import java.io.IOException;

/**
 * Deletes the downloaded files of an article or banner.
 */
public class DynamicContentPurgeOperation extends AbstractPurgeOperation
{
    private final DynamicContent<?> _dynamicContent;

    public DynamicContentPurgeOperation(DynamicContent<?> dynamicContent)
    {
        super(dynamicContent);
        _dynamicContent = dynamicContent;
    }

    @Override
    protected File[] getFolders() throws IOException
    {
        // Both folders are listed; a null or missing one is treated by the parent's delete as
        // already done.
        return new File[] { _dynamicContent.getRoot(), _dynamicContent.getTempRoot() };
    }

    @Override
    protected void onPurged() throws Exception
    {
    }

    @Override
    public String getThreadDescription()
    {
        return _dynamicContent.getId();
    }
}
