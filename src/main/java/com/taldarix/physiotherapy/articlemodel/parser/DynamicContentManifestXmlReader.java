/*
 * Collects the href of every element in document order, at any depth and whatever the element's
 * name, using the platform XmlPull parser. The caller owns the stream: it is read to the end but
 * not closed here. For example, a manifest holding one resource at the top and another inside a
 * group element yields both hrefs in that order.
 */
package com.taldarix.physiotherapy.articlemodel.parser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads the list of a content's files from manifest XML: the "href" attribute of every element,
 * e.g. &lt;manifest&gt;&lt;resource href="index.html"/&gt;&lt;/manifest&gt;.
 */
@Singleton
public class DynamicContentManifestXmlReader
{
    @Inject
    public DynamicContentManifestXmlReader() {}

    public List<String> readFileList(InputStream in) throws IOException
    {
        List<String> files = new ArrayList<>();
        try
        {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            // A null encoding lets the parser detect the encoding from the document itself.
            parser.setInput(in, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
            {
                if (event == XmlPullParser.START_TAG)
                {
                    // Matched by attribute name only; elements without an href are skipped, and
                    // duplicate paths are kept.
                    String href = parser.getAttributeValue(null, "href");
                    if (href != null)
                    {
                        files.add(href);
                    }
                }
            }
        }
        catch (XmlPullParserException e)
        {
            // Malformed XML surfaces as an IOException, so callers handle one exception type;
            // hrefs read before the error are discarded.
            throw new IOException("Invalid manifest XML", e);
        }
        return files;
    }
}
