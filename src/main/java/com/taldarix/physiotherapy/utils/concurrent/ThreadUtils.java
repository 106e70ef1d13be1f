/*
 * Runs code on Android's main thread through a Handler bound to the main looper.
 */
package com.taldarix.physiotherapy.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ThreadUtils
{
    private final Handler _mainHandler = new Handler(Looper.getMainLooper());

    @Inject
    public ThreadUtils() {}

    /**
     * Runs the runnable at once when called on the UI thread, else posts it to the UI thread.
     */
    public void runOnUiThread(Runnable runnable)
    {
        // Comparing loopers tells whether the caller is on the main thread. There the runnable
        // runs before this method returns; elsewhere it runs later, and this method returns at
        // once.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            runnable.run();
        }
        else
        {
            _mainHandler.post(runnable);
        }
    }
}
