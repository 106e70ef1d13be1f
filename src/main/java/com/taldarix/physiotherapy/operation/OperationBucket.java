package com.taldarix.physiotherapy.operation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Submits all its items that need to run together; completes when all are done and fails when
 * one of them fails.
 */
public abstract class OperationBucket extends Operation<OperationProgress>
{
    /**
     * One member of the bucket. submitOperation returns the started operation.
     */
    public abstract static class OperationBucketItem
    {
        public abstract boolean needsToPerformOperation();

        public abstract Operation submitOperation(FileListDownloadOperation.DownloadTaskProgressListener listener) throws Exception;
    }

    private final List<Operation> _operations = new ArrayList<Operation>();
    private FileListDownloadProgress _downloadProgress;

    // Counts the files the members report as finished into the bucket's download progress.
    private final FileListDownloadOperation.DownloadTaskProgressListener _listener = new FileListDownloadOperation.DownloadTaskProgressListener()
    {
        @Override
        public void onDownloadFinished(File file, boolean succeeded)
        {
            FileListDownloadProgress progress = _downloadProgress;
            if (progress != null && succeeded)
            {
                synchronized (progress)
                {
                    progress.completedFiles++;
                }
                updateProgress(progress);
            }
        }
    };

    public OperationBucket()
    {
        super(true);
        _isPausable = true;
    }

    protected abstract OperationBucketItem[] getItems();

    /**
     * The progress the bucket starts from; null when it reports no file progress.
     */
    protected FileListDownloadProgress getInitialDownloadProgress()
    {
        return null;
    }

    protected void onOperationSuccess()
    {
    }

    protected void onOperationFailure()
    {
    }

    @Override
    protected void doWork() throws Throwable
    {
        _downloadProgress = getInitialDownloadProgress();
        if (_downloadProgress != null)
        {
            updateProgress(_downloadProgress);
        }

        Throwable failure = null;
        try
        {
            for (OperationBucketItem item : getItems())
            {
                checkForInterruption();
                if (item.needsToPerformOperation())
                {
                    Operation operation = item.submitOperation(_listener);
                    if (operation != null)
                    {
                        synchronized (_operations)
                        {
                            _operations.add(operation);
                        }
                    }
                }
            }
            for (Operation operation : snapshot())
            {
                operation.waitForCompletion();
                if (failure == null && operation.getState() == OperationState.FAILED)
                {
                    failure = operation.getThrowable();
                }
                else if (failure == null && operation.getState() == OperationState.CANCELLED)
                {
                    failure = new InterruptedException(operation.getClass().getSimpleName() + " was cancelled");
                }
            }
            checkForInterruption();
        }
        catch (Throwable t)
        {
            failure = t;
        }

        if (failure != null)
        {
            onOperationFailure();
            throw failure;
        }
        onOperationSuccess();
    }

    private List<Operation> snapshot()
    {
        synchronized (_operations)
        {
            return new ArrayList<Operation>(_operations);
        }
    }

    @Override
    public boolean cancel()
    {
        boolean cancelled = super.cancel();
        if (cancelled)
        {
            for (Operation operation : snapshot())
            {
                operation.cancel();
            }
        }
        return cancelled;
    }

    @Override
    public boolean pause()
    {
        boolean paused = super.pause();
        if (paused)
        {
            for (Operation operation : snapshot())
            {
                operation.pause();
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
            for (Operation operation : snapshot())
            {
                operation.resume();
            }
        }
        return resumed;
    }
}
