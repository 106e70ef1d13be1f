/*
 * Small OkHttp helpers: building an entity's request path, checking a response's media type and
 * reading its server time. No state is kept.
 */
package com.taldarix.physiotherapy.utils;

import com.taldarix.physiotherapy.model.enums.EntityType;

import java.util.Date;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.MediaType;
import okhttp3.Response;

@Singleton
public class HttpUtils
{
    @Inject
    public HttpUtils() {}

    /**
     * The delivery href of the named entity of a type, "&lt;type&gt;/&lt;name&gt;", for the
     * segment when one is given.
     */
    public String createGetEntityHref(EntityType type, String name, String segmentName)
    {
        // The type part comes from EntityType's toString; name and segment are appended exactly as
        // given, with no URL encoding.
        String href = type + "/" + name;
        // A null or empty segment gives the plain path, so type/name instead of
        // type/name?segment=s.
        return segmentName == null || segmentName.isEmpty() ? href : href + "?segment=" + segmentName;
    }

    /** Whether the response's Content-Type is the media type given (parameters ignored). */
    public boolean isContentTypeValid(Response response, String mimeType)
    {
        String header = response.header("Content-Type");
        // A missing or unparsable header leaves contentType null, which fails the check. Only type
        // and subtype are compared, so "application/json; charset=utf-8" matches
        // "application/json".
        MediaType contentType = header == null ? null : MediaType.parse(header);
        MediaType expected = MediaType.parse(mimeType);
        return contentType != null && expected != null
                && contentType.type().equalsIgnoreCase(expected.type())
                && contentType.subtype().equalsIgnoreCase(expected.subtype());
    }

    /** The server's Date header in milliseconds, or the local clock when the header is missing. */
    public long getMillisecondsFromDateHeader(Response response)
    {
        // Falling back to the local clock keeps the result usable, but the value is then the
        // device's time, not the server's.
        Date date = response.headers().getDate("Date");
        return date != null ? date.getTime() : System.currentTimeMillis();
    }
}
