/*
 * Computes the disk-cache file name for a DpsOriginalKey, so code can find the file Glide cached
 * for that key.
 */
package com.taldarix.physiotherapy.glide;

import com.bumptech.glide.util.Util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Turns a key into the file-name-safe string Glide 3's disk cache uses: the SHA-256 of the key,
 * in hex.
 */
@Singleton
public class DpsSafeKeyGenerator
{
    @Inject
    public DpsSafeKeyGenerator() {}

    public String getSafeKey(DpsOriginalKey key)
    {
        try
        {
            // A new digest per call, so concurrent callers never share MessageDigest state.
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            key.updateDiskCacheKey(messageDigest);
            return Util.sha256BytesToHex(messageDigest.digest());
        }
        catch (NoSuchAlgorithmException | UnsupportedEncodingException e)
        {
            // Both checked exceptions are rethrown unchecked, so callers have no checked exception
            // to handle.
            throw new IllegalStateException(e);
        }
    }
}
