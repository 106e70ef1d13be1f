/*
 * Adds nothing to the manifest XML reader; it is a separate injectable singleton with the same
 * readFileList behaviour.
 */
package com.taldarix.physiotherapy.articlemodel.parser;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads the files an article's XML references, the same way as the manifest XML.
 */
@Singleton
public class ArticleXmlReader extends DynamicContentManifestXmlReader
{
    @Inject
    public ArticleXmlReader() {}
}
