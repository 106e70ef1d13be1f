package com.taldarix.physiotherapy.operation;

/**
 * Progress of a group of file downloads.
 */
public class FileListDownloadProgress extends OperationProgress
{
}
