/*
 * Combines a page's size with the PDF's uri and its links; all fields are fixed at construction,
 * and the links array is stored as given.
 */
package com.taldarix.physiotherapy.articlemodel;

import android.net.Uri;

import com.adobe.mupdf.LinkInfo;

/**
 * A page of a PDF file, with the links on it (null when the page has none listed).
 */
public class PdfAsset extends Asset
{
    public final Uri uri;
    public final LinkInfo[] hyperLinks;

    public PdfAsset(Dimension size, Uri uri, LinkInfo[] hyperLinks)
    {
        super(size);
        this.uri = uri;
        this.hyperLinks = hyperLinks;
    }
}
