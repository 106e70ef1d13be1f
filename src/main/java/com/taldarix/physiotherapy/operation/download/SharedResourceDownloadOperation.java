/*
 * Fetches every file named in a shared resource's manifest.json, which has to be in the shared
 * resource root already. doWork resolves the delivery URL for the content href and reads the file
 * list, then hands over to the parent download flow. startDownloads queues one download per listed
 * file, from the temp root into the root. getPurgeable ties the operation to the shared resource.
 */
package com.taldarix.physiotherapy.operation.download;

import com.taldarix.physiotherapy.articlemodel.parser.ManifestJsonReader;
import com.taldarix.physiotherapy.configuration.SettingsService;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.downloadmanager.DpsDownloadManager;
import com.taldarix.physiotherapy.model.Purgeable;
import com.taldarix.physiotherapy.model.SharedResource;
import com.taldarix.physiotherapy.operation.FileListDownloadOperation;
import com.taldarix.physiotherapy.utils.DatabaseUtils;
import com.taldarix.physiotherapy.utils.FileUtils;
import com.taldarix.physiotherapy.utils.concurrent.BackgroundExecutor;
import com.taldarix.physiotherapy.utils.concurrent.ThreadUtils;
import com.taldarix.physiotherapy.utils.factories.StreamFactory;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Downloads the files listed in a shared resource's manifest.json (already in its root) that are
 * not there yet.
 */
public class SharedResourceDownloadOperation extends FileListDownloadOperation
{
    private final SharedResource _sharedResource;
    private final ManifestJsonReader _manifestJsonReader;
    /**
     * _contentUrl and _files are filled by doWork before super.doWork and read by startDownloads;
     * both are null until then.
     */
    private String _contentUrl;
    private List<String> _files;

    public SharedResourceDownloadOperation(SharedResource sharedResource, DownloadTaskProgressListener progressListener, DpsDownloadManager downloadManager,
            BackgroundExecutor executor, ThreadUtils threadUtils, SettingsService settingsService, DatabaseUtils databaseUtils, FileUtils fileUtils,
            StreamFactory streamFactory, ManifestJsonReader manifestJsonReader) throws IOException
    {
        super(false, sharedResource.getTempRoot(), sharedResource.getRoot(), progressListener, downloadManager, threadUtils, executor, settingsService);
        _sharedResource = sharedResource;
        _manifestJsonReader = manifestJsonReader;
    }

    @Override
    public void doWork() throws Throwable
    {
        // Stops early if the operation was interrupted, before the URL lookup and the manifest
        // read.
        checkForInterruption();
        _contentUrl = _settingsService.createDeliveryUrl(_sharedResource.getContentHref());
        // A missing URL fails here instead of producing download URLs that begin with the text
        // "null".
        if (_contentUrl == null)
        {
            throw new IllegalStateException("Missing content url for shared resource " + _sharedResource.getId());
        }
        // Needs manifest.json in the root, so the manifest download step has to run first, as
        // SharedResourceDownloadOperationList orders it.
        _files = _manifestJsonReader.readFileList(new File(_sharedResource.getRoot(), "manifest.json"));
        super.doWork();
    }

    @Override
    protected void startDownloads() throws Exception
    {
        // Example: content URL U and listed file img/a.png give the download U/img/a.png with file
        // name img/a.png. An empty list queues no downloads.
        for (String file : _files)
        {
            // Files already in the root are shared with other content and are kept.
            prepareAndStartDownload(_contentUrl + "/" + file, _sharedResource.getTempRoot(), _sharedResource.getRoot(), file, null, false,
                    _sharedResource, null, true);
        }
    }

    @Override
    protected Purgeable getPurgeable()
    {
        return _sharedResource;
    }

    @Override
    protected void onOperationSuccess()
    {
        DpsLog.d(DpsLogCategory.SHARED_RESOURCE, "Downloaded shared resource %s", _sharedResource.getId());
    }

    @Override
    protected void onOperationFailure()
    {
        DpsLog.w(DpsLogCategory.SHARED_RESOURCE, "Failed download of shared resource %s", _sharedResource.getId());
    }

    @Override
    public String getThreadDescription()
    {
        return _sharedResource.getId();
    }
}
