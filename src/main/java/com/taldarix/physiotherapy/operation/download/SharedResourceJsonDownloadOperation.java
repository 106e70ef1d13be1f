/*
 * Fetches one shared resource's manifest.json from the delivery URL of its content href into its
 * root, going through the temp root. doWork builds the URL and then hands over to the parent
 * download flow. startDownloads queues the single file and keeps its task, so getLastModified can
 * report the server's Last-Modified afterwards. The collection goes to the download call, and the
 * dynamic content is used only in the success log.
 */
package com.taldarix.physiotherapy.operation.download;

import com.taldarix.physiotherapy.configuration.SettingsService;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.downloadmanager.DpsDownloadManager;
import com.taldarix.physiotherapy.downloadmanager.DpsDownloadTask;
import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.DynamicContent;
import com.taldarix.physiotherapy.model.Purgeable;
import com.taldarix.physiotherapy.model.SharedResource;
import com.taldarix.physiotherapy.operation.FileListDownloadOperation;
import com.taldarix.physiotherapy.utils.concurrent.BackgroundExecutor;
import com.taldarix.physiotherapy.utils.concurrent.ThreadUtils;

import java.io.IOException;

/**
 * Downloads a shared resource's manifest.json into the shared resource's root.
 */
public class SharedResourceJsonDownloadOperation extends FileListDownloadOperation
{
    private final Collection _collection;
    private final DynamicContent _dynamicContent;
    private final SharedResource _sharedResource;
    /**
     * Set by doWork before super.doWork and read by startDownloads.
     */
    private String _manifestJsonUrl;
    /**
     * Null until startDownloads runs; getLastModified depends on it.
     */
    private DpsDownloadTask _manifestJsonTask;

    public SharedResourceJsonDownloadOperation(Collection collection, DynamicContent dynamicContent, SharedResource sharedResource, DpsDownloadManager downloadManager,
            ThreadUtils threadUtils, BackgroundExecutor executor, SettingsService settingsService) throws IOException
    {
        // No progress listener is passed for this single file.
        super(false, sharedResource.getTempRoot(), sharedResource.getRoot(), null, downloadManager, threadUtils, executor, settingsService);
        _collection = collection;
        _dynamicContent = dynamicContent;
        _sharedResource = sharedResource;
    }

    @Override
    public void doWork() throws Throwable
    {
        checkForInterruption();
        _manifestJsonUrl = _settingsService.createDeliveryUrl(_sharedResource.getContentHref());
        // Checked before appending, so a missing URL fails here instead of becoming the text
        // "null/manifest.json".
        if (_manifestJsonUrl == null)
        {
            throw new IllegalStateException("Missing manifest json url for shared resource " + _sharedResource.getId());
        }
        // Example: a delivery URL U becomes U/manifest.json.
        _manifestJsonUrl += "/manifest.json";
        super.doWork();
    }

    @Override
    protected void startDownloads() throws Exception
    {
        _manifestJsonTask = prepareAndStartDownload(_manifestJsonUrl, _sharedResource.getTempRoot(), _sharedResource.getRoot(), "manifest.json", null, true,
                _sharedResource, _collection, false);
    }

    /**
     * The server's Last-Modified of the downloaded manifest.json.
     */
    public String getLastModified()
    {
        // Call only after startDownloads has stored the task, as
        // SharedResourceDownloadOperationList does once its steps finish; before that the task is
        // null.
        return _manifestJsonTask.getLastModified();
    }

    @Override
    protected Purgeable getPurgeable()
    {
        return _sharedResource;
    }

    @Override
    protected void onOperationSuccess()
    {
        DpsLog.d(DpsLogCategory.SHARED_RESOURCE, "Downloaded manifest json of shared resource %s for %s", _sharedResource.getId(), DpsLog.getName(_dynamicContent));
    }

    @Override
    protected void onOperationFailure()
    {
        DpsLog.w(DpsLogCategory.SHARED_RESOURCE, "Failed manifest json download of shared resource %s", _sharedResource.getId());
    }

    @Override
    public String getThreadDescription()
    {
        return _sharedResource.getId();
    }
}
