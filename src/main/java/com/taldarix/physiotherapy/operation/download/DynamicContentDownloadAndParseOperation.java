/*
 * Downloads one dynamic content in two phases: doWork resolves the content's delivery url,
 * downloads manifest.json into the temp root, waits for it and reads its file list, then hands
 * over to the inherited file-list download. startDownloads reads the url and list that doWork set,
 * so it depends on doWork having run first; it queues each listed file by its relative path. On
 * success the manifest is moved from the temp root into the root; on failure only a warning is
 * logged.
 */
package com.taldarix.physiotherapy.operation.download;

import com.google.common.io.Files;
import com.taldarix.physiotherapy.articlemodel.parser.ArticleXmlReader;
import com.taldarix.physiotherapy.articlemodel.parser.FolioXmlReader;
import com.taldarix.physiotherapy.articlemodel.parser.ManifestJsonReader;
import com.taldarix.physiotherapy.collectionview.controller.ArticleViewUtils;
import com.taldarix.physiotherapy.configuration.SettingsService;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.downloadmanager.DpsDownloadManager;
import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.DynamicContent;
import com.taldarix.physiotherapy.utils.FileUtils;
import com.taldarix.physiotherapy.utils.concurrent.ThreadUtils;
import com.taldarix.physiotherapy.utils.factories.StreamFactory;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

/**
 * Downloads a dynamic content's manifest.json, reads its file list, downloads every listed file and
 * finally stores the manifest beside the files in the content's root.
 */
public class DynamicContentDownloadAndParseOperation extends AbstractDynamicContentDownloadOperation
{
    @Inject
    ManifestJsonReader _manifestJsonReader;

    private String _contentUrl;
    private File _manifestFile;
    private List<String> _files;

    public DynamicContentDownloadAndParseOperation(DynamicContent dynamicContent, Collection parentCollection, DownloadTaskProgressListener progressListener,
            DpsDownloadManager downloadManager, ThreadUtils threadUtils, SettingsService settingsService, FileUtils fileUtils, StreamFactory streamFactory,
            ArticleXmlReader articleXmlReader, FolioXmlReader folioXmlReader, ArticleViewUtils articleViewUtils) throws IOException
    {
        // An executor of null and safeDownload false are always passed to the base download.
        super(dynamicContent, parentCollection, progressListener, downloadManager, threadUtils, null, settingsService, false);
    }

    @Override
    public void doWork() throws Throwable
    {
        checkForInterruption();
        _contentUrl = _settingsService.createDeliveryUrl(_dynamicContent.getContentHref());
        if (_contentUrl == null)
        {
            throw new IllegalStateException("Missing content url for " + _dynamicContentId);
        }

        // The manifest waits in the temp root until all listed files have arrived.
        _manifestFile = new File(_dynamicContent.getTempRoot(), "manifest.json");
        // Blocks until the manifest download has finished, because the next line reads the file.
        _downloadManager.download(_contentUrl + "/manifest.json", _manifestFile).waitForCompletion();
        _files = _manifestJsonReader.readFileList(_manifestFile);
        DpsLog.d(DpsLogCategory.CONTENT_UPDATE, "Manifest of %s lists %d files", _dynamicContentId, _files.size());
        super.doWork();
    }

    @Override
    protected void startDownloads() throws Exception
    {
        for (String file : _files)
        {
            // A listed file such as images/a.png is fetched from the content url plus
            // /images/a.png and kept under the same relative name.
            prepareAndStartDownload(_contentUrl + "/" + file, _dynamicContent.getTempRoot(), _dynamicContent.getRoot(), file, null, true,
                    _dynamicContent, _parentCollection, false);
        }
    }

    @Override
    protected void onOperationSuccess()
    {
        File dest = new File(_dynamicContent.getRoot(), "manifest.json");
        try
        {
            // Any manifest already in the root is deleted first so the move can put the new one in
            // its place.
            dest.delete();
            Files.move(_manifestFile, dest);
        }
        catch (IOException e)
        {
            // A failed move is only logged; the exception is not passed on.
            DpsLog.e(DpsLogCategory.CONTENT_UPDATE, e, "Could not store the manifest of %s", _dynamicContentId);
        }
    }

    @Override
    protected void onOperationFailure()
    {
        DpsLog.w(DpsLogCategory.CONTENT_UPDATE, "Failed content download for %s", _dynamicContentId);
    }
}
