/*
 * Runs a subclass's queued downloads to completion as one operation. doWork() lets
 * startDownloads() queue files through prepareAndStartDownload(), which records each temp file
 * with its task and destination in two maps under one lock. It then waits for each task in turn,
 * reports per-file results and progress, and finally moves whatever is left in the destination
 * map. Any failure or cancel cancels the tasks still pending before the failure hook runs, and
 * pause, resume and cancel are passed on to every pending task.
 */
package com.taldarix.physiotherapy.operation;

import com.google.common.io.Files;
import com.taldarix.physiotherapy.configuration.SettingsService;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.downloadmanager.DpsDownloadManager;
import com.taldarix.physiotherapy.downloadmanager.DpsDownloadTask;
import com.taldarix.physiotherapy.model.Purgeable;
import com.taldarix.physiotherapy.utils.concurrent.BackgroundExecutor;
import com.taldarix.physiotherapy.utils.concurrent.ThreadUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * Downloads a list of files into a temp root through the download manager and moves them to their
 * destination root: a safe download moves them only once every download has succeeded, otherwise
 * each file moves as soon as it is downloaded. Subclasses queue their files in startDownloads()
 * with prepareAndStartDownload().
 */
public abstract class FileListDownloadOperation extends Operation<OperationProgress>
{
    /**
     * Told about each file of the list when its download ends.
     */
    public interface DownloadTaskProgressListener
    {
        void onDownloadFinished(File file, boolean succeeded);
    }

    @Inject
    protected SettingsService _settingsService;

    private final boolean _safeDownload;
    private final DownloadTaskProgressListener _progressListener;
    protected final DpsDownloadManager _downloadManager;
    // Temp file -> running download; only touched under its own lock.
    private final HashMap<File, DpsDownloadTask> _pendingDownloads = new HashMap<File, DpsDownloadTask>();
    // Temp file -> destination, for the move after all downloads succeeded.
    private final HashMap<File, File> _destinations = new HashMap<File, File>();

    protected FileListDownloadOperation(boolean safeDownload, File tempRoot, File root, DownloadTaskProgressListener progressListener,
            DpsDownloadManager downloadManager, ThreadUtils threadUtils, BackgroundExecutor executor, SettingsService settingsService) throws IOException
    {
        super(true);
        _isPausable = true;
        _safeDownload = safeDownload;
        _progressListener = progressListener;
        _downloadManager = downloadManager;
        _settingsService = settingsService;
        // An existing directory passes; otherwise it is created, and if that fails construction is
        // aborted.
        if (!tempRoot.isDirectory() && !tempRoot.mkdirs())
        {
            throw new IOException("Cannot create download folder " + tempRoot);
        }
    }

    /**
     * The content the downloaded files belong to.
     */
    protected abstract Purgeable getPurgeable();

    /**
     * Asked for each file when applyFilter is passed to prepareAndStartDownload; every file by
     * default.
     */
    protected boolean shouldDownload(String filePath)
    {
        return true;
    }

    protected abstract void startDownloads() throws Exception;

    protected abstract void onOperationSuccess();

    protected abstract void onOperationFailure();

    /**
     * The progress to report after a download ended, from the downloads still running; null (the
     * default) reports none.
     */
    protected OperationProgress getOperationProgress(HashMap<File, DpsDownloadTask> pendingDownloads)
    {
        return null;
    }

    /**
     * Queues one download of url into tempRoot/fileName; it is moved to destRoot/fileName when the
     * whole list has succeeded.
     *
     * @param listener      not used; every caller passes null
     * @param applyFilter   skip the file when shouldDownload(fileName) is false
     * @param entity        the entity the file belongs to (logging)
     * @param collection    the collection the entity is shown in (logging)
     * @param skipIfPresent skip the file when it already exists at its destination
     * @return the started download; null when the file is skipped
     */
    protected <E, C> DpsDownloadTask prepareAndStartDownload(String url, File tempRoot, File destRoot, String fileName, DownloadTaskProgressListener listener,
            boolean applyFilter, E entity, C collection, boolean skipIfPresent) throws Exception
    {
        // Each call is a pause and cancel point: it waits while paused and throws
        // InterruptedException once cancelled, so a long list stops being queued.
        checkForInterruption();
        File destFile = new File(destRoot, fileName);
        // Example: with skipIfPresent and destRoot/a.pdf already there, this returns null and
        // queues nothing, so the file is neither waited for nor moved.
        if ((applyFilter && !shouldDownload(fileName)) || (skipIfPresent && destFile.exists()))
        {
            return null;
        }
        File tempFile = new File(tempRoot, fileName);
        DpsLog.v(DpsLogCategory.PINNING, "Downloading %s for %s in %s", url, DpsLog.getName(entity), DpsLog.getName(collection));
        DpsDownloadTask task = _downloadManager.download(url, tempFile);
        // Both maps change together under the same lock, so the waiting and moving steps always
        // find a destination for each pending temp file.
        synchronized (_pendingDownloads)
        {
            _pendingDownloads.put(tempFile, task);
            _destinations.put(tempFile, destFile);
        }
        // A task added after pause() took its snapshot of tasks would miss that pause, so it is
        // paused here.
        if (getState() == OperationState.PAUSED)
        {
            task.pause();
        }
        return task;
    }

    @Override
    protected void doWork() throws Throwable
    {
        try
        {
            startDownloads();
            // Taken after startDownloads() returns, so every queued file is waited for, one at a
            // time and in no set order.
            for (File tempFile : snapshotPending())
            {
                DpsDownloadTask task;
                File destFile;
                synchronized (_pendingDownloads)
                {
                    task = _pendingDownloads.get(tempFile);
                    destFile = _destinations.get(tempFile);
                }
                boolean succeeded = false;
                try
                {
                    // Returning normally counts as success; an exception leaves succeeded false,
                    // runs the finally and then reaches the catch below.
                    task.waitForCompletion();
                    succeeded = true;
                    // Without safe download the file moves right away, and moving removes its
                    // destination entry, so the final loop skips it.
                    if (!_safeDownload)
                    {
                        moveToDestination(tempFile);
                    }
                }
                finally
                {
                    HashMap<File, DpsDownloadTask> pending;
                    synchronized (_pendingDownloads)
                    {
                        // Removed whether or not the download succeeded; the copy handed to
                        // getOperationProgress is taken under the lock, so subclasses see a stable
                        // set.
                        _pendingDownloads.remove(tempFile);
                        pending = new HashMap<File, DpsDownloadTask>(_pendingDownloads);
                    }
                    if (_progressListener != null)
                    {
                        // Receives the destination file even in safe mode, where the file still
                        // sits in the temp root until the final loop.
                        _progressListener.onDownloadFinished(destFile, succeeded);
                    }
                    OperationProgress progress = getOperationProgress(pending);
                    if (progress != null)
                    {
                        updateProgress(progress);
                    }
                }
            }
            // A cancel or pause that arrives after the last download is honoured here, before any
            // file is moved.
            checkForInterruption();
            // In safe mode this moves every file; otherwise it finds only entries not moved yet,
            // normally none.
            for (File tempFile : snapshotDestinations())
            {
                moveToDestination(tempFile);
            }
        }
        catch (Throwable t)
        {
            // Tasks not yet waited for are cancelled before onOperationFailure, and the throwable
            // is rethrown so the operation ends FAILED or stays CANCELLED.
            cancelPending();
            onOperationFailure();
            throw t;
        }
        onOperationSuccess();
    }

    private void moveToDestination(File tempFile) throws IOException
    {
        File dest;
        synchronized (_pendingDownloads)
        {
            dest = _destinations.remove(tempFile);
        }
        dest.getParentFile().mkdirs();
        // An existing destination is deleted first so the rename can take its place; one that
        // cannot be deleted aborts with IOException.
        if (dest.exists() && !dest.delete())
        {
            throw new IOException("Cannot replace " + dest);
        }
        // renameTo can fail, e.g. across file systems; Guava's Files.move then copies and deletes
        // instead.
        if (!tempFile.renameTo(dest))
        {
            Files.move(tempFile, dest);
        }
    }

    private List<File> snapshotDestinations()
    {
        synchronized (_pendingDownloads)
        {
            return new ArrayList<File>(_destinations.keySet());
        }
    }

    private List<File> snapshotPending()
    {
        synchronized (_pendingDownloads)
        {
            return new ArrayList<File>(_pendingDownloads.keySet());
        }
    }

    private List<DpsDownloadTask> snapshotTasks()
    {
        synchronized (_pendingDownloads)
        {
            return new ArrayList<DpsDownloadTask>(_pendingDownloads.values());
        }
    }

    private void cancelPending()
    {
        for (DpsDownloadTask task : snapshotTasks())
        {
            task.cancel();
        }
    }

    @Override
    public boolean cancel()
    {
        // Tasks are cancelled only when the operation itself moved to CANCELLED; a refused cancel
        // leaves the downloads running.
        boolean cancelled = super.cancel();
        if (cancelled)
        {
            cancelPending();
        }
        return cancelled;
    }

    @Override
    public boolean pause()
    {
        // Tasks are paused only after a successful change to PAUSED; doWork itself waits at its
        // next checkForInterruption.
        boolean paused = super.pause();
        if (paused)
        {
            for (DpsDownloadTask task : snapshotTasks())
            {
                task.pause();
            }
        }
        return paused;
    }

    @Override
    public boolean resume()
    {
        boolean resumed = super.resume();
        if (resumed)
        {
            for (DpsDownloadTask task : snapshotTasks())
            {
                task.resume();
            }
        }
        return resumed;
    }
}
