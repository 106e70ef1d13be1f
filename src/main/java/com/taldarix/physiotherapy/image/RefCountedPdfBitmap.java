/*
 * Marks bitmaps that come from PDF rendering; it adds no behaviour of its own.
 */
package com.taldarix.physiotherapy.image;

import android.graphics.Bitmap;

/**
 * A rendered PDF page (or part of one). The bitmap is mutable, so links can be drawn into it.
 */
public class RefCountedPdfBitmap extends RefCountedBitmap
{
    public RefCountedPdfBitmap(Bitmap bitmap)
    {
        super(bitmap);
    }
}
