/*
 * Streams a manifest.json with Jackson and returns its file paths in order, without building a
 * tree. Only the top-level "files" array is read; other top-level fields are skipped whole, and so
 * are fields other than href inside entry objects. Duplicate paths are kept.
 */
package com.taldarix.physiotherapy.articlemodel.parser;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads the list of a content's files from its manifest.json:
 * {"files": ["index.html", {"href": "images/a.png"}, ...]} (an entry is a path or an object with
 * an "href"). Paths are relative to the content's folder.
 */
@Singleton
public class ManifestJsonReader
{
    /**
     * Field-injected, so the reader must be obtained from the graph; one built with new has no
     * factory.
     */
    @Inject JsonFactory _jsonFactory;

    @Inject
    public ManifestJsonReader() {}

    /**
     * Opens the file and delegates; try-with-resources closes the stream even when parsing throws.
     */
    public List<String> readFileList(File manifest) throws IOException
    {
        try (InputStream in = new FileInputStream(manifest))
        {
            return readFileList(in);
        }
    }

    public List<String> readFileList(InputStream in) throws IOException
    {
        List<String> files = new ArrayList<>();
        try (JsonParser parser = _jsonFactory.createParser(in))
        {
            // Empty input gives a null token and fails here, as does a top-level array.
            if (parser.nextToken() != JsonToken.START_OBJECT)
            {
                throw new IOException("manifest.json is not a JSON object");
            }
            while (parser.nextToken() == JsonToken.FIELD_NAME)
            {
                String name = parser.getCurrentName();
                JsonToken value = parser.nextToken();
                // A "files" field that is not an array falls to the skip below and adds nothing.
                if ("files".equals(name) && value == JsonToken.START_ARRAY)
                {
                    while ((value = parser.nextToken()) != JsonToken.END_ARRAY)
                    {
                        if (value == JsonToken.VALUE_STRING)
                        {
                            files.add(parser.getText());
                        }
                        else if (value == JsonToken.START_OBJECT)
                        {
                            // Reads the entry object's fields until its END_OBJECT, after which
                            // the outer loop moves on to the next array element.
                            while (parser.nextToken() == JsonToken.FIELD_NAME)
                            {
                                String field = parser.getCurrentName();
                                parser.nextToken();
                                if ("href".equals(field))
                                {
                                    // {"files": ["index.html", {"href": "images/a.png", "size":
                                    // 3}, 7]} gives [index.html, images/a.png]: the string is
                                    // added, then the href, and size and 7 are skipped.
                                    files.add(parser.getValueAsString());
                                }
                                else
                                {
                                    parser.skipChildren();
                                }
                            }
                        }
                        else
                        {
                            // Numbers, nulls and nested arrays in the list are skipped;
                            // skipChildren passes over a whole nested array and does nothing for a
                            // scalar.
                            parser.skipChildren();
                        }
                    }
                }
                else
                {
                    // Skips the whole value of any other top-level field, so nested objects or
                    // arrays can't be mistaken for entries.
                    parser.skipChildren();
                }
            }
        }
        return files;
    }
}
