/*
 * Answers device questions from the injected Context: the current orientation, the version name
 * and code from the package manager, and the display size in pixels. It also gives the image-size
 * share to request, and can lock an activity to the orientation stored under PreflightOrientation
 * in PreferencesService.
 */
package com.taldarix.physiotherapy.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DeviceUtils
{
    public enum Orientation
    {
        PORTRAIT,
        LANDSCAPE
    }

    @Inject Context _context;
    @Inject PreferencesService _preferencesService;

    @Inject
    public DeviceUtils() {}

    public Orientation getCurrentOrientation()
    {
        // Any configuration other than landscape, including undefined, counts as PORTRAIT.
        return _context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
    }

    /**
     * Locks the activity to the orientation stored when the project was opened
     * ("PreflightOrientation"); without one the activity follows the device.
     */
    public void setOrientation(Activity activity)
    {
        String orientation = _preferencesService.getString("PreflightOrientation", null);
        if (orientation != null)
        {
            // The stored string must be exactly PORTRAIT or LANDSCAPE; any other value makes
            // valueOf throw IllegalArgumentException. The sensor variants still let the device
            // turn 180 degrees within the locked orientation.
            activity.setRequestedOrientation(Orientation.valueOf(orientation) == Orientation.LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /** The app's version name. */
    public String getMarketingVersion()
    {
        return getPackageInfo().versionName;
    }

    /** The app's version code. */
    public String getClientVersion()
    {
        // The integer code becomes a decimal string; code 42 returns "42".
        return Integer.toString(getPackageInfo().versionCode);
    }

    /** Width (x) and height (y) in pixels of the screen area apps can use. */
    public Point getUsableScreenDimensions()
    {
        DisplayMetrics metrics = _context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The share (in percent) of the full image size to request: half on low-memory devices.
     */
    public int getImageSizePercent()
    {
        ActivityManager activityManager = (ActivityManager) _context.getSystemService(Context.ACTIVITY_SERVICE);
        // Low-RAM devices get 50 and all others 100; a missing ActivityManager also gives 100.
        return activityManager != null && activityManager.isLowRamDevice() ? 50 : 100;
    }

    private PackageInfo getPackageInfo()
    {
        try
        {
            return _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // The app's own package should always be found, so failure is rethrown unchecked
            // rather than handed to every caller.
            throw new IllegalStateException(e);
        }
    }
}
