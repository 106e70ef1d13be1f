/*
 * Downloads a content item's manifest.json as an AbstractDynamicContentDownloadOperation. doWork
 * builds the download URL from the settings service's delivery URL for the content href, then
 * delegates to the base class's work. startDownloads reports a "started" event through UriUtils,
 * then queues one download of that URL into the content's directories. The success hook reports a
 * success event. The failure hook logs a warning and sends an error event whose type depends on
 * whether the content is an Article or a DynamicBanner. The URL field is shared state: doWork has
 * to set it before startDownloads reads it.
 */
package com.taldarix.physiotherapy.operation.download;

import com.taldarix.physiotherapy.chrome.ChromeCustomization;
import com.taldarix.physiotherapy.configuration.SettingsService;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.downloadmanager.DpsDownloadManager;
import com.taldarix.physiotherapy.downloadmanager.DpsDownloadTask;
import com.taldarix.physiotherapy.logging.LoggingService;
import com.taldarix.physiotherapy.model.Article;
import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.DynamicBanner;
import com.taldarix.physiotherapy.model.DynamicContent;
import com.taldarix.physiotherapy.operation.OperationProgress;
import com.taldarix.physiotherapy.utils.UriUtils;
import com.taldarix.physiotherapy.utils.concurrent.ThreadUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.inject.Inject;

public class ManifestJsonDownloadOperation extends AbstractDynamicContentDownloadOperation
{
    @Inject
    ChromeCustomization _chromeCustomization;
    
    @Inject
    LoggingService _loggingService;
    
    /**
     * Set by doWork and read by startDownloads. Stays null if doWork has not run or failed before
     * assignment.
     */
    private String _manifestJsonUrl = null;

    public ManifestJsonDownloadOperation(DynamicContent dynamicContent, Collection parentCollection, final DpsDownloadManager downloadManager, final ThreadUtils threadUtils, final SettingsService settingsService
            ) throws IOException
    {
        super(dynamicContent, parentCollection, null, downloadManager, threadUtils, null, settingsService, false);
    }

    @Override
    protected OperationProgress getOperationProgress(HashMap<File, DpsDownloadTask> pendingDownloads)
    {
        // Returns no progress object for this one-file download.
        return null;
    }

    @Override
    public void doWork() throws Throwable
    {
        // Stops early if the operation has been interrupted, before any URL is built.
        checkForInterruption();
        _manifestJsonUrl = _settingsService.createDeliveryUrl(_dynamicContent.getContentHref());
        
        // A null delivery URL aborts the work with an IllegalStateException, and super.doWork is
        // never reached.
        if(_manifestJsonUrl == null)
            throw new IllegalStateException("Missing manifest json url. Was a content refresh operation performed?");
        // Appending the file name: a delivery URL of "X" becomes "X/manifest.json".
        _manifestJsonUrl += "/manifest.json";
        super.doWork();
    }
    
    @Override
    protected void startDownloads() throws Exception
    {
        DpsLog.d(DpsLogCategory.SHARED_RESOURCE, "Beginning manifest json download for %s", _dynamicContentId);

        // The "started" report is sent only when a logging service was injected and the content id
        // is known; otherwise only the debug log line is written.
        if (_loggingService != null && _dynamicContentId != null)
        {
            UriUtils uriUtils = new UriUtils();
            uriUtils.finishStartedReport(_dynamicContentClass, _dynamicContentId, _loggingService, _dynamicContent);
        }

        // This operation's single download: it passes the built URL, the content's temp root and
        // root directories, and the file name "manifest.json".
        prepareAndStartDownload(
                _manifestJsonUrl,
                _dynamicContent.getTempRoot(),
                _dynamicContent.getRoot(),
                "manifest.json",
                null,
                true,
                _dynamicContent,
                _parentCollection,
                false);
    }

    @Override
    protected void onOperationSuccess()
    {
        DpsLog.d(DpsLogCategory.SHARED_RESOURCE, "Successful manifest json download for %s", _dynamicContentId);

        if (_loggingService != null && _dynamicContentId != null)
        {
            UriUtils uriUtils = new UriUtils();
            uriUtils.finishSuccessReport(_dynamicContentClass, _dynamicContentId, _loggingService, _dynamicContent);
        }
    }
    
    @Override
    protected void onOperationFailure()
    {
        String logMessage = "Failed manifest json download for " + _dynamicContentId;
        DpsLog.w(DpsLogCategory.SHARED_RESOURCE, logMessage);

        // The warning above is always logged. A remote error event is sent only for Article or
        // DynamicBanner content, each with its own client event.
        if (_dynamicContent instanceof Article) {
            _loggingService.createLogBuilder()
                    .setEntityId(_dynamicContentId)
                    .setClientEvent(LoggingService.ClientEvent.ArticleDownloadError)
                    .setMessage(logMessage)
                    .send();
        } else if (_dynamicContent instanceof DynamicBanner) {
            _loggingService.createLogBuilder()
                    .setEntityId(_dynamicContentId)
                    .setClientEvent(LoggingService.ClientEvent.DynamicBannerDownloadError)
                    .setMessage(logMessage)
                    .send();
        } else {
            // Any other content type sends nothing remotely and only writes a local error naming
            // its class.
            DpsLog.e(DpsLogCategory.SHARED_RESOURCE, "Unexpected DynamicContent type: %s for: %s", _dynamicContent.getClass().getSimpleName(),
                DpsLog.getName(_dynamicContent));
        }
    }
}
