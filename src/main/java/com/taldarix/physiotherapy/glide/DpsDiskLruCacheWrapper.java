/*
 * Lazily builds, once per process, a holder for the disk cache in Glide's photo cache folder at
 * the default size. Callers use it to look up cached files by DpsOriginalKey.
 */
package com.taldarix.physiotherapy.glide;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.taldarix.physiotherapy.MainApplication;

import java.io.File;

/**
 * Reads Glide's own disk cache. Glide 3 keeps a single DiskLruCacheWrapper per process, so asking
 * for it with Glide's default folder and size gives the instance Glide loads into.
 */
public class DpsDiskLruCacheWrapper
{
    /**
     * Guarded by the synchronized get. It stays null until a call succeeds, so a failed call is
     * retried on the next one.
     */
    private static DpsDiskLruCacheWrapper _instance;

    private final DiskCache _diskCache;

    private DpsDiskLruCacheWrapper(DiskCache diskCache)
    {
        _diskCache = diskCache;
    }

    /**
     * Null when there is no application yet or Glide's cache folder can't be made.
     */
    public static synchronized DpsDiskLruCacheWrapper get()
    {
        if (_instance == null)
        {
            MainApplication application = MainApplication.getApplication();
            File cacheDir = application != null ? Glide.getPhotoCacheDir(application) : null;
            if (cacheDir == null)
            {
                // Nothing is cached on this path, so a later call tries again.
                return null;
            }
            _instance = new DpsDiskLruCacheWrapper(DiskLruCacheWrapper.get(cacheDir, DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE));
        }
        return _instance;
    }

    /**
     * The cached file for the key, or null when Glide holds none.
     */
    public File get(DpsOriginalKey key)
    {
        // The file lookup hashes the key through its updateDiskCacheKey, the same way Glide names
        // its files.
        return _diskCache.get(key);
    }
}
