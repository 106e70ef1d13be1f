/*
 * An image asset: its size plus the uri it is loaded from, both fixed at construction.
 */
package com.taldarix.physiotherapy.articlemodel;

import android.net.Uri;

/**
 * An image file (PNG, JPEG).
 */
public class RasterAsset extends Asset
{
    public final Uri uri;

    public RasterAsset(Dimension size, Uri uri)
    {
        super(size);
        this.uri = uri;
    }
}
