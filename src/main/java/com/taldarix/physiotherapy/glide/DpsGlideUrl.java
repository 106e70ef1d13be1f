/*
 * Glide model URL whose cache key is the URL cut at its first '?'.
 */
package com.taldarix.physiotherapy.glide;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.Entity;

/**
 * A Glide URL for an entity's image. The cache key leaves out the query string, so a changed
 * edge-auth token in the URL still hits the same cache entry.
 */
public class DpsGlideUrl extends GlideUrl
{
    private final String _cacheKey;

    public DpsGlideUrl(Entity<?> entity, Collection collection, String url, Headers headers)
    {
        // Null headers are replaced by Glide's default headers.
        super(url, headers != null ? headers : Headers.DEFAULT);
        int query = url.indexOf('?');
        // "a/b.jpg?token=x" gives the key "a/b.jpg". A URL with no '?' is used whole.
        _cacheKey = query >= 0 ? url.substring(0, query) : url;
    }

    @Override
    public String getCacheKey()
    {
        return _cacheKey;
    }
}
