// Stand-in for the MuPDF Android binding's link class (com.adobe.mupdf.LinkInfo), which is not
// served by any repository: a link rectangle on a PDF page, in page coordinates.
package com.adobe.mupdf;

import android.graphics.RectF;

public class LinkInfo
{
    public RectF rect;
    public RectF scaledRect;

    public LinkInfo(float left, float top, float right, float bottom)
    {
        rect = new RectF(left, top, right, bottom);
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + " " + rect;
    }
}
