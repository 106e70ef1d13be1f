/*
 * Describes one storage place by its volume id, its root folder and whether it is internal.
 * Writability and total size are asked of the root folder on each call.
 */
package com.taldarix.physiotherapy.utils;

import java.io.File;

/**
 * A place content can be stored: the app's internal files folder or an external files folder.
 */
public class StorageLocation
{
    private final String _volumeId;
    private final File _root;
    private final boolean _internal;

    public StorageLocation(String volumeId, File root, boolean internal)
    {
        _volumeId = volumeId;
        _root = root;
        _internal = internal;
    }

    public String getVolumeId()
    {
        return _volumeId;
    }

    public boolean isInternal()
    {
        return _internal;
    }

    public boolean canWrite()
    {
        // Both checks go to the file system each time, so results follow the folder's current
        // state. For a missing folder canWrite is false and getTotalSpace is 0.
        return _root.canWrite();
    }

    public long getTotalBytes()
    {
        return _root.getTotalSpace();
    }
}
