/*
 * Wraps a thumbnail href and appends scaled width and height query parameters for a requested
 * size.
 */
package com.taldarix.physiotherapy.model;

/**
 * A thumbnail image href; the delivery service scales it to a requested size.
 */
public class DynamicThumbnailHref
{
    private final String _href;

    public DynamicThumbnailHref(String href)
    {
        _href = href;
    }

    public String getDefaultHref()
    {
        return _href;
    }

    public String getHrefForSize(int width, int height, int imageSizePercent)
    {
        // Example: width 200, height 100 and percent 150 on "t.jpg" give
        // "t.jpg?width=300&height=150".
        return _href + (_href.contains("?") ? "&" : "?") + "width=" + width * imageSizePercent / 100
            + "&height=" + height * imageSizePercent / 100;
    }
}
