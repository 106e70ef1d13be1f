/*
 * Final check of a shared resource download: it reads the file list from manifest.json in the
 * shared resource root. It then applies the same missing-file rule as the dynamic content manifest
 * check. It writes nothing, so it only passes or fails the step.
 */
package com.taldarix.physiotherapy.operation.download;

import com.taldarix.physiotherapy.articlemodel.parser.ManifestJsonReader;
import com.taldarix.physiotherapy.model.SharedResource;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationProgress;
import com.taldarix.physiotherapy.utils.FileUtils;
import com.taldarix.physiotherapy.utils.factories.StreamFactory;

import java.io.File;

/**
 * Reads a shared resource's manifest.json and checks that every file it lists is in its root.
 */
public class SharedResourceJsonParseOperation extends Operation<OperationProgress>
{
    private final SharedResource _sharedResource;
    private final ManifestJsonReader _manifestJsonReader;

    public SharedResourceJsonParseOperation(SharedResource sharedResource, FileUtils fileUtils, StreamFactory streamFactory, ManifestJsonReader manifestJsonReader)
    {
        super(true);
        _sharedResource = sharedResource;
        _manifestJsonReader = manifestJsonReader;
    }

    @Override
    protected void doWork() throws Throwable
    {
        File root = _sharedResource.getRoot();
        // Fails with FileNotFoundException on the first listed path that is not a regular file
        // under root; an empty list passes.
        ManifestJsonParseOperation.checkFiles(root, _manifestJsonReader.readFileList(new File(root, "manifest.json")));
    }

    @Override
    public String getThreadDescription()
    {
        return _sharedResource.getId();
    }
}
