package com.taldarix.physiotherapy.operation;

/**
 * Progress of a group of file downloads: how many of the expected files have finished.
 */
public class FileListDownloadProgress extends OperationProgress
{
    public final int totalFiles;
    public volatile int completedFiles;

    public FileListDownloadProgress(int totalFiles)
    {
        this.totalFiles = totalFiles;
    }
}
