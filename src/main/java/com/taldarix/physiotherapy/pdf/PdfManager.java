/*
 * Creates one PdfLibrary when the singleton is built and returns that same instance to every
 * caller, so render totals build up in one place.
 */
package com.taldarix.physiotherapy.pdf;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Holds the application's one PdfLibrary.
 */
@Singleton
public class PdfManager
{
    private final PdfLibrary _pdfLibrary = new PdfLibrary();

    @Inject
    public PdfManager()
    {
    }

    public PdfLibrary getPdfLibrary()
    {
        return _pdfLibrary;
    }
}
