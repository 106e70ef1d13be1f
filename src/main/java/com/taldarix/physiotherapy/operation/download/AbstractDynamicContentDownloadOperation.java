/*
 * Sets up a FileListDownloadOperation for one dynamic content by handing it the content's temp
 * root and root. It keeps the content, its id, its class and its parent collection for subclasses.
 * The content also serves as the purgeable this download reports, and its id describes the thread.
 */
package com.taldarix.physiotherapy.operation.download;

import com.taldarix.physiotherapy.configuration.SettingsService;
import com.taldarix.physiotherapy.downloadmanager.DpsDownloadManager;
import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.DynamicContent;
import com.taldarix.physiotherapy.model.Purgeable;
import com.taldarix.physiotherapy.operation.FileListDownloadOperation;
import com.taldarix.physiotherapy.utils.concurrent.BackgroundExecutor;
import com.taldarix.physiotherapy.utils.concurrent.ThreadUtils;

import java.io.IOException;

/**
 * A file-list download into one dynamic content's root (through its temp root).
 */
public abstract class AbstractDynamicContentDownloadOperation extends FileListDownloadOperation
{
    /**
     * Shared with subclasses, which read its roots and content href while downloading.
     */
    protected final DynamicContent _dynamicContent;
    protected final String _dynamicContentId;
    protected final Class<?> _dynamicContentClass;
    protected final Collection _parentCollection;

    protected AbstractDynamicContentDownloadOperation(DynamicContent dynamicContent, Collection parentCollection, DownloadTaskProgressListener progressListener,
            DpsDownloadManager downloadManager, ThreadUtils threadUtils, BackgroundExecutor executor, SettingsService settingsService, boolean safeDownload) throws IOException
    {
        super(safeDownload, dynamicContent.getTempRoot(), dynamicContent.getRoot(), progressListener, downloadManager, threadUtils, executor, settingsService);
        _dynamicContent = dynamicContent;
        // Id and class are captured once at construction, so getThreadDescription always returns
        // the same id.
        _dynamicContentId = dynamicContent.getId();
        _dynamicContentClass = dynamicContent.getClass();
        _parentCollection = parentCollection;
    }

    @Override
    protected Purgeable getPurgeable()
    {
        return _dynamicContent;
    }

    @Override
    public String getThreadDescription()
    {
        return _dynamicContentId;
    }
}
