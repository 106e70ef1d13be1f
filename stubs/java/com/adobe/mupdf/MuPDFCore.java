// Stand-in for the MuPDF Android binding's document class (com.adobe.mupdf.MuPDFCore). The native
// renderer cannot be had, so drawPage paints a blank (white) page into the asked patch.
package com.adobe.mupdf;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileNotFoundException;

public class MuPDFCore
{
    public MuPDFCore(String filename) throws FileNotFoundException
    {
        if (!new File(filename).isFile())
        {
            throw new FileNotFoundException(filename);
        }
    }

    public void drawPage(Bitmap bitmap, int page, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH)
    {
        bitmap.eraseColor(Color.WHITE);
    }

    /**
     * Does nothing here, whereas the binding's onDestroy releases the native document.
     */
    public void onDestroy()
    {
    }
}
