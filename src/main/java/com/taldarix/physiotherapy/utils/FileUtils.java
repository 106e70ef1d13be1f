/*
 * Formats a byte count for display as a number string and a unit string, returned apart so they
 * can be shown separately.
 */
package com.taldarix.physiotherapy.utils;

import android.util.Pair;

import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FileUtils
{
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB", "PB"};

    @Inject
    public FileUtils() {}

    /**
     * The size in the largest unit (1024-based) that keeps it at least 1, as ("12.3", "GB").
     */
    public Pair<String, String> getReadableFileSize(long bytes)
    {
        // Below 1024 the count is shown whole in bytes, and a negative count shows as 0.
        if (bytes < 1024)
        {
            return new Pair<String, String>(Long.toString(Math.max(bytes, 0)), UNITS[0]);
        }
        // The unit index is floor(log base 1024 of bytes), capped at the last unit; for example
        // 12,884,901,888 bytes gives index 3, so the result is 12.0 GB.
        int unit = Math.min((int) (Math.log(bytes) / Math.log(1024)), UNITS.length - 1);
        double size = bytes / Math.pow(1024, unit);
        // Locale.US keeps the decimal separator a dot whatever the device locale is.
        return new Pair<String, String>(String.format(Locale.US, "%.1f", size), UNITS[unit]);
    }
}
