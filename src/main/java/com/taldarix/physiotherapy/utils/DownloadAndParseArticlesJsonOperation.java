/*
 * An Operation with OperationProgress that passes true to its super constructor and whose doWork
 * always throws UnsupportedOperationException, so every run ends in that failure.
 */
package com.taldarix.physiotherapy.utils;

import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationProgress;

/**
 * Downloads and parses an articles JSON. Created without a source, and the delivery service has no
 * articles list, so running it fails honestly.
 */
public class DownloadAndParseArticlesJsonOperation extends Operation<OperationProgress>
{
    public DownloadAndParseArticlesJsonOperation()
    {
        super(true);
    }

    @Override
    protected void doWork() throws Throwable
    {
        throw new UnsupportedOperationException("No articles JSON source");
    }
}
