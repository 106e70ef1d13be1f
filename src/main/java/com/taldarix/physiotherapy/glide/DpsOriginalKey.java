/*
 * Glide Key built from an id string and a signature Key. The digest, equals and hashCode all use
 * both parts, so two keys that are equal in memory also produce the same disk key.
 */
package com.taldarix.physiotherapy.glide;

import com.bumptech.glide.load.Key;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * The same key Glide 3 uses for a source (original) image in its disk cache: the id's bytes
 * followed by the signature's.
 */
public class DpsOriginalKey implements Key
{
    private final String _id;
    private final Key _signature;

    public DpsOriginalKey(String id, Key signature)
    {
        _id = id;
        _signature = signature;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException
    {
        // STRING_CHARSET_NAME comes from Glide's Key interface. The id must be fed before the
        // signature, because swapping the order changes the digest and misses files already
        // cached.
        messageDigest.update(_id.getBytes(STRING_CHARSET_NAME));
        _signature.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof DpsOriginalKey))
        {
            return false;
        }
        DpsOriginalKey other = (DpsOriginalKey) o;
        return _id.equals(other._id) && _signature.equals(other._signature);
    }

    @Override
    public int hashCode()
    {
        // Combines the same two fields that equals compares, which keeps hashCode consistent with
        // equals.
        return 31 * _id.hashCode() + _signature.hashCode();
    }

    @Override
    public String toString()
    {
        return "DpsOriginalKey{id=" + _id + ", signature=" + _signature + "}";
    }
}
