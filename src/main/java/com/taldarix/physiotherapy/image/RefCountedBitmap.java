/*
 * Reference count that decides when a shared bitmap is recycled.
 */
package com.taldarix.physiotherapy.image;

import android.graphics.Bitmap;

/**
 * A bitmap shared by several holders. It starts with one reference; the bitmap is recycled when
 * the last reference is released.
 */
public class RefCountedBitmap
{
    private final Bitmap _bitmap;
    /**
     * Starts at one, the reference held by whoever created the wrapper.
     */
    private int _refCount = 1;

    public RefCountedBitmap(Bitmap bitmap)
    {
        _bitmap = bitmap;
    }

    public Bitmap getBitmap()
    {
        return _bitmap;
    }

    public synchronized void release()
    {
        // Synchronized, so concurrent releases each decrement once, and only the release that
        // reaches zero recycles the bitmap.
        if (--_refCount == 0)
        {
            _bitmap.recycle();
        }
    }
}
