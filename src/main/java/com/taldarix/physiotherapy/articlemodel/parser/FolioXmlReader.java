/*
 * Adds nothing to the manifest XML reader; it is its own injectable singleton that lists folio XML
 * files the same way.
 */
package com.taldarix.physiotherapy.articlemodel.parser;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads the files a folio XML references, the same way as the manifest XML.
 */
@Singleton
public class FolioXmlReader extends DynamicContentManifestXmlReader
{
    @Inject
    public FolioXmlReader() {}
}
