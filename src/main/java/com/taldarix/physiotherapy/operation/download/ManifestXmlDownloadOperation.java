/*
 * Fetches the manifest.xml of one dynamic content. doWork builds the file's delivery URL from the
 * content href and then hands over to the parent download flow through super.doWork.
 * startDownloads queues that single file from the content's temp root into its root. Success and
 * failure only write a log line.
 */
package com.taldarix.physiotherapy.operation.download;

import com.taldarix.physiotherapy.configuration.SettingsService;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.downloadmanager.DpsDownloadManager;
import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.DynamicContent;
import com.taldarix.physiotherapy.utils.concurrent.ThreadUtils;

import java.io.IOException;

/**
 * Downloads only manifest.xml for one dynamic content item into its root.
 */
public class ManifestXmlDownloadOperation extends AbstractDynamicContentDownloadOperation
{
    /**
     * Set in doWork before super.doWork and read by startDownloads; it is null until doWork runs.
     */
    private String _manifestXmlUrl;

    public ManifestXmlDownloadOperation(DynamicContent dynamicContent, Collection parentCollection, DpsDownloadManager downloadManager, ThreadUtils threadUtils,
            SettingsService settingsService) throws IOException
    {
        super(dynamicContent, parentCollection, null, downloadManager, threadUtils, null, settingsService, false);
    }

    @Override
    public void doWork() throws Throwable
    {
        checkForInterruption();
        _manifestXmlUrl = _settingsService.createDeliveryUrl(_dynamicContent.getContentHref());
        // Checked before appending, because string concatenation would turn a null into the text
        // "null/manifest.xml" instead of failing.
        if (_manifestXmlUrl == null)
        {
            throw new IllegalStateException("Missing manifest xml url for " + _dynamicContentId);
        }
        // Example: a delivery URL U becomes U/manifest.xml.
        _manifestXmlUrl += "/manifest.xml";
        super.doWork();
    }

    @Override
    protected void startDownloads() throws Exception
    {
        prepareAndStartDownload(_manifestXmlUrl, _dynamicContent.getTempRoot(), _dynamicContent.getRoot(), "manifest.xml", null, true,
                _dynamicContent, _parentCollection, false);
    }

    @Override
    protected void onOperationSuccess()
    {
        DpsLog.d(DpsLogCategory.CONTENT_UPDATE, "Downloaded manifest xml for %s", _dynamicContentId);
    }

    @Override
    protected void onOperationFailure()
    {
        DpsLog.w(DpsLogCategory.CONTENT_UPDATE, "Failed manifest xml download for %s", _dynamicContentId);
    }
}
