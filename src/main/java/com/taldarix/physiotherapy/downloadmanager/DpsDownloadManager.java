/*
 * Builds one download task per request from the injected OkHttp client and hands it to the
 * background executor. download returns at once, and the caller follows the download through the
 * returned task.
 */
package com.taldarix.physiotherapy.downloadmanager;

import com.taldarix.physiotherapy.utils.concurrent.BackgroundExecutor;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Starts HTTP downloads with OkHttp; each download runs on the background executor.
 */
@Singleton
public class DpsDownloadManager
{
    @Inject
    BackgroundExecutor _executor;

    @Inject
    OkHttpClient _client;

    @Inject
    public DpsDownloadManager() {}

    /**
     * Queues a GET of url into destFile. The returned task can be waited on, cancelled, paused and
     * resumed.
     */
    public DpsDownloadTask download(String url, File destFile)
    {
        // The call is only created here; the task executes it later on an executor thread.
        DpsDownloadTask task = new DpsDownloadTask(_client.newCall(new Request.Builder().url(url).build()), url, destFile);
        _executor.execute(task);
        return task;
    }
}
