/*
 * Renders one rectangle of a PDF page into a bitmap and keeps running totals of the renders made
 * and the bitmap bytes they produced. PdfManager holds the one instance, and
 * logResourceInformation reports both totals on demand.
 */
package com.taldarix.physiotherapy.pdf;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.adobe.mupdf.MuPDFCore;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;

import java.io.FileNotFoundException;

/**
 * Wraps the PDF renderer (MuPDF; a stand-in in this build, which paints blank pages).
 */
public class PdfLibrary
{
    private int _pagesRendered = 0;
    private long _bytesRendered = 0;

    /**
     * Package-private, so code outside this package cannot construct one.
     */
    PdfLibrary()
    {
    }

    /**
     * Renders the patch of the file's page, drawn at pageWidth x pageHeight pixels, into a new
     * mutable bitmap of the patch's size.
     */
    public Bitmap renderPage(String path, int pageWidth, int pageHeight, Rect patch) throws FileNotFoundException
    {
        // A new core is opened for every call and destroyed in the finally block, even when
        // drawing throws; if opening throws FileNotFoundException, the try is never entered.
        MuPDFCore core = new MuPDFCore(path);
        try
        {
            // An empty patch (zero width or height) makes createBitmap throw
            // IllegalArgumentException.
            Bitmap bitmap = Bitmap.createBitmap(patch.width(), patch.height(), Bitmap.Config.ARGB_8888);
            // Page index 0 is always passed, so only the first page of the file is drawn, scaled
            // to pageWidth x pageHeight and offset by the patch's top-left corner.
            core.drawPage(bitmap, 0, pageWidth, pageHeight, patch.left, patch.top, patch.width(), patch.height());
            synchronized (this)
            {
                _pagesRendered++;
                // ARGB_8888 takes 4 bytes per pixel, so a 256 x 256 patch adds 262,144. The lock
                // keeps both counters consistent when several threads render at once.
                _bytesRendered += bitmap.getByteCount();
            }
            return bitmap;
        }
        finally
        {
            core.onDestroy();
        }
    }

    public synchronized void logResourceInformation()
    {
        DpsLog.d(DpsLogCategory.PERFORMANCE, "PdfLibrary: %d pages rendered, %d bytes of bitmaps", _pagesRendered, _bytesRendered);
    }
}
