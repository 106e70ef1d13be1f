/*
 * Verifies a dynamic content's files after download. doWork reads the file list from manifest.json
 * in the content root, and checkFiles fails on the first listed path that is not a regular file
 * there. checkFiles is static so that the manifest.xml check and the shared resource check apply
 * the same rule.
 */
package com.taldarix.physiotherapy.operation.download;

import com.taldarix.physiotherapy.articlemodel.parser.ManifestJsonReader;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.model.DynamicContent;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationProgress;
import com.taldarix.physiotherapy.utils.FileUtils;
import com.taldarix.physiotherapy.utils.factories.StreamFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Reads the manifest.json in a dynamic content's root and checks that every file it lists is there.
 */
public class ManifestJsonParseOperation extends Operation<OperationProgress>
{
    private final DynamicContent _dynamicContent;
    private final ManifestJsonReader _manifestJsonReader;

    public ManifestJsonParseOperation(CollectionElement collectionElement, DynamicContent dynamicContent, FileUtils fileUtils, StreamFactory streamFactory,
            ManifestJsonReader manifestJsonReader)
    {
        super(true);
        _dynamicContent = dynamicContent;
        _manifestJsonReader = manifestJsonReader;
    }

    @Override
    protected void doWork() throws Throwable
    {
        File root = _dynamicContent.getRoot();
        // Listed paths are taken relative to root; anything the reader throws leaves doWork before
        // any file is checked.
        List<String> files = _manifestJsonReader.readFileList(new File(root, "manifest.json"));
        checkFiles(root, files);
        // Reached only when every listed file was found, since checkFiles throws otherwise.
        DpsLog.d(DpsLogCategory.PARSING, "Manifest json of %s checked: %d files", _dynamicContent.getId(), files.size());
    }

    /**
     * Throws FileNotFoundException for the first listed file that is missing under root.
     */
    static void checkFiles(File root, List<String> files) throws FileNotFoundException
    {
        // An empty list passes. Example: root /c with files ["index.html", "img"], where img is a
        // directory, fails on img because isFile is false for directories.
        for (String file : files)
        {
            if (!new File(root, file).isFile())
            {
                throw new FileNotFoundException("Missing content file " + new File(root, file));
            }
        }
    }

    @Override
    public String getThreadDescription()
    {
        return _dynamicContent.getId();
    }
}
