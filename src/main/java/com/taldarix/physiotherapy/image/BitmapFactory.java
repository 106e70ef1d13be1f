/*
 * Wraps Android's static decoder in an injectable object that returns reference-counted bitmaps
 * with one reference held by the caller.
 */
package com.taldarix.physiotherapy.image;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Decodes image files into reference-counted bitmaps.
 */
@Singleton
public class BitmapFactory
{
    @Inject
    public BitmapFactory()
    {
    }

    /**
     * @return the decoded bitmap, or null when the file can't be decoded.
     */
    public RefCountedBitmap decodeFile(String path)
    {
        // Written with its full name because this class is also called BitmapFactory.
        android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(path);
        return bitmap == null ? null : new RefCountedBitmap(bitmap);
    }
}
