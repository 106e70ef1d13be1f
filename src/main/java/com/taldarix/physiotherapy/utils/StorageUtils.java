/*
 * Lists the app's storage locations and remembers the user's choice in the shared preferences.
 * Locations are rebuilt from the context on every call and never cached, so a removed card simply
 * stops appearing. The stored id is matched against the current locations by getLocation.
 */
package com.taldarix.physiotherapy.utils;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The storage locations of the device and the one the user selected. The internal files folder
 * has the volume id "internal"; an external one is identified by its absolute path.
 */
@Singleton
public class StorageUtils
{
    public static final String INTERNAL_VOLUME_ID = "internal";
    /**
     * The preference key under which the chosen volume id is stored.
     */
    private static final String SELECTED_VOLUME_KEY = "StorageLocationVolumeId";

    @Inject Context _context;
    @Inject PreferencesService _preferencesService;

    @Inject
    public StorageUtils() {}

    public String getSelectedLocationVolumeId()
    {
        // With nothing stored yet, the internal location counts as selected.
        return _preferencesService.getString(SELECTED_VOLUME_KEY, INTERNAL_VOLUME_ID);
    }

    public void setSelectedLocationVolumeId(String volumeId)
    {
        _preferencesService.setString(SELECTED_VOLUME_KEY, volumeId);
    }

    /**
     * Returns null when no current location has this id (e.g. a removed card).
     */
    public StorageLocation getLocation(String volumeId)
    {
        if (INTERNAL_VOLUME_ID.equals(volumeId))
        {
            return new StorageLocation(INTERNAL_VOLUME_ID, _context.getFilesDir(), true);
        }
        // External ids are absolute paths, so the id is compared with each folder's path; null
        // entries for unmounted volumes are skipped.
        for (File dir : getExternalStorageDirs(null))
        {
            if (dir != null && dir.getAbsolutePath().equals(volumeId))
            {
                return new StorageLocation(volumeId, dir, false);
            }
        }
        return null;
    }

    /**
     * The internal location followed by every mounted external one.
     */
    public List<StorageLocation> getLocations()
    {
        final List<StorageLocation> locations = new ArrayList<StorageLocation>();
        // The internal location always comes first; getLocation never returns null for the
        // internal id.
        locations.add(getLocation(INTERNAL_VOLUME_ID));
        for (File dir : getExternalStorageDirs(null))
        {
            if (dir != null)
            {
                // Each external location gets its absolute path as its volume id, which is the
                // value getLocation later matches.
                locations.add(new StorageLocation(dir.getAbsolutePath(), dir, false));
            }
        }
        return locations;
    }

    /**
     * The app's external files folders (of the given type, null for the root); an entry is null
     * for a volume that is not mounted. The list is a fresh, mutable one.
     */
    public List<File> getExternalStorageDirs(String type)
    {
        // getExternalFilesDirs returns an array; copying it into a new ArrayList lets callers
        // change the list freely.
        return new ArrayList<File>(Arrays.asList(_context.getExternalFilesDirs(type)));
    }
}
