/*
 * Runs one blocking OkHttp call and copies the response body into the destination file in 16 KB
 * chunks. Other threads steer it through volatile flags. pause makes the worker wait on the pause
 * lock between chunks, resume and cancel wake it, and cancel also cancels the HTTP call. The done
 * latch is counted down on every path, so waitForCompletion returns, or rethrows the stored
 * failure, once run ends.
 */
package com.taldarix.physiotherapy.downloadmanager;

import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Response;

/**
 * One HTTP download into a file. Runs once on the background executor; a failed or cancelled
 * download leaves no file behind.
 */
public class DpsDownloadTask implements Runnable
{
    private final Call _call;
    private final String _url;
    private final File _destFile;
    /**
     * Opens exactly once, when run ends, whether the download succeeded or failed.
     */
    private final CountDownLatch _done = new CountDownLatch(1);
    private final Object _pauseLock = new Object();
    private volatile boolean _paused = false;
    private volatile boolean _cancelled = false;
    /**
     * Set by run's catch block for waitForCompletion to rethrow; null means success.
     */
    private volatile Throwable _throwable = null;
    private volatile String _lastModified = null;

    DpsDownloadTask(Call call, String url, File destFile)
    {
        _call = call;
        _url = url;
        _destFile = destFile;
    }

    @Override
    public void run()
    {
        try
        {
            // Checked before the request, so a task paused while still queued doesn't open a
            // connection until it is resumed.
            waitWhilePaused();
            try (Response response = _call.execute())
            {
                if (!response.isSuccessful())
                {
                    // A non-2xx status is treated as a failure: it goes to the catch block, which
                    // deletes the file.
                    throw new IOException("HTTP " + response.code() + " for " + _url);
                }
                _lastModified = response.header("Last-Modified");
                // Creates missing parent folders. If that fails, the FileOutputStream below throws
                // and the catch block handles it.
                _destFile.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(_destFile))
                {
                    byte[] buffer = new byte[16384];
                    int read;
                    while ((read = in.read(buffer)) != -1)
                    {
                        // The pause is checked once per chunk, so a pause takes effect only after
                        // the current chunk has been read.
                        waitWhilePaused();
                        out.write(buffer, 0, read);
                    }
                }
            }
            DpsLog.v(DpsLogCategory.CONTENT_UPDATE, "Downloaded %s", _url);
        }
        catch (Throwable t)
        {
            // After cancel, any failure is reported as a CancellationException, whatever the real
            // cause was, such as an IOException from the cancelled socket.
            _throwable = _cancelled ? new CancellationException("Download cancelled: " + _url) : t;
            // Removes a partly written file, so a failed download leaves nothing behind.
            _destFile.delete();
            DpsLog.w(DpsLogCategory.CONTENT_UPDATE, "Download failed for %s: %s", _url, _throwable);
        }
        finally
        {
            // Runs on every path, so threads in waitForCompletion can't block forever.
            _done.countDown();
        }
    }

    private void waitWhilePaused() throws InterruptedException
    {
        synchronized (_pauseLock)
        {
            // The loop guards against spurious wakeups, and cancellation also ends the wait.
            while (_paused && !_cancelled)
            {
                _pauseLock.wait();
            }
        }
        // Also stops a task that was cancelled without ever being paused.
        if (_cancelled)
        {
            throw new CancellationException();
        }
    }

    /**
     * Blocks until the download has ended; throws what made it fail.
     */
    public void waitForCompletion() throws Throwable
    {
        // Waits with no timeout.
        _done.await();
        if (_throwable != null)
        {
            throw _throwable;
        }
    }

    /**
     * The server's Last-Modified of the downloaded file; null when it sent none.
     */
    public String getLastModified()
    {
        return _lastModified;
    }

    public void cancel()
    {
        _cancelled = true;
        // The flag is set before the call is cancelled, so the failure this causes in run is
        // already seen as a cancellation.
        _call.cancel();
        synchronized (_pauseLock)
        {
            // Wakes a paused worker so it notices the cancellation and stops.
            _pauseLock.notifyAll();
        }
    }

    public void pause()
    {
        // No notify is needed: the worker reads the flag at its next check.
        _paused = true;
    }

    public void resume()
    {
        synchronized (_pauseLock)
        {
            // Changed under the lock, so the wakeup can't fall between the worker's check and its
            // wait.
            _paused = false;
            _pauseLock.notifyAll();
        }
    }
}
