/*
 * Lets a properties file in the app's files directory override settings. It does nothing when the
 * file is absent, and it logs rather than throws when reading fails.
 */
package com.taldarix.physiotherapy.utils;

import android.content.Context;

import com.taldarix.physiotherapy.configuration.SettingsService;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BackdoorUtils
{
    @Inject Context _context;
    @Inject SettingsService _settingsService;

    @Inject
    public BackdoorUtils() {}

    /**
     * Overlays the settings in &lt;filesDir&gt;/backdoor.properties, when that file exists.
     */
    public void loadBackdoorFile()
    {
        File file = new File(_context.getFilesDir(), "backdoor.properties");
        // isFile is false both for a missing path and for a directory of that name.
        if (!file.isFile())
        {
            return;
        }
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(file))
        {
            // Properties.load reads key=value lines. If it throws partway, overlay is never
            // reached, so no setting from the file is applied.
            settings.load(in);
            _settingsService.overlay(settings);
            DpsLog.i(DpsLogCategory.ACTIVITY, "Loaded %d settings from %s", settings.size(), file);
        }
        catch (IOException e)
        {
            // The error is only logged, so the caller goes on with the settings unchanged.
            DpsLog.e(DpsLogCategory.ACTIVITY, e, "Cannot read %s", file);
        }
    }
}
