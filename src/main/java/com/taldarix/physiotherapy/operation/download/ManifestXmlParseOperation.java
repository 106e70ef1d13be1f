/*
 * Verifies a dynamic content's files from its manifest.xml. The reader turns the file into a list
 * of relative paths, and the shared check in ManifestJsonParseOperation fails on the first one
 * that is not a regular file under the content root. The operation only reads the disk and logs
 * the count; it stores nothing.
 */
package com.taldarix.physiotherapy.operation.download;

import com.taldarix.physiotherapy.articlemodel.parser.DynamicContentManifestXmlReader;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.model.DynamicContent;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationProgress;
import com.taldarix.physiotherapy.utils.DatabaseUtils;
import com.taldarix.physiotherapy.utils.FileUtils;
import com.taldarix.physiotherapy.utils.factories.StreamFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Reads the manifest.xml in a dynamic content's root and checks that every file it lists is there.
 */
public class ManifestXmlParseOperation extends Operation<OperationProgress>
{
    private final DynamicContent _dynamicContent;
    private final DynamicContentManifestXmlReader _manifestXmlReader;

    public ManifestXmlParseOperation(DynamicContent dynamicContent, FileUtils fileUtils, DatabaseUtils databaseUtils, StreamFactory streamFactory,
            DynamicContentManifestXmlReader manifestXmlReader)
    {
        super(true);
        _dynamicContent = dynamicContent;
        _manifestXmlReader = manifestXmlReader;
    }

    @Override
    protected void doWork() throws Throwable
    {
        File root = _dynamicContent.getRoot();
        List<String> files;
        // try-with-resources closes the stream even when the reader throws, and does so before the
        // file checks run.
        try (InputStream in = new FileInputStream(new File(root, "manifest.xml")))
        {
            files = _manifestXmlReader.readFileList(in);
        }
        // An empty list passes; a missing manifest.xml has already failed with
        // FileNotFoundException from FileInputStream.
        ManifestJsonParseOperation.checkFiles(root, files);
        DpsLog.d(DpsLogCategory.PARSING, "Manifest xml of %s checked: %d files", _dynamicContent.getId(), files.size());
    }

    @Override
    public String getThreadDescription()
    {
        return _dynamicContent.getId();
    }
}
