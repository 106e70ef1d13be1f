/*
 * Singleton helper that builds a styled alert dialog on top of whichever activity MainApplication
 * reports as current.
 */
package com.taldarix.physiotherapy.utils;

import android.app.Activity;

import com.taldarix.physiotherapy.MainApplication;
import com.taldarix.physiotherapy.chrome.ChromeAlertDialog;
import com.taldarix.physiotherapy.chrome.ChromeCustomization;
import com.taldarix.physiotherapy.chrome.ChromeStyleDescriptor;
import com.taldarix.physiotherapy.chrome.ChromeViewType;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AlertUtils
{
    @Inject PreferencesService _preferencesService;
    @Inject NetworkUtils _networkUtils;
    @Inject ThreadUtils _threadUtils;
    @Inject ChromeCustomization _chromeCustomization;
    @Inject FontUtils _fontUtils;

    @Inject
    public AlertUtils() {}


    /**
     * Returns a ChromeAlertDialog styled with the settings-view style descriptor and the injected
     * FontUtils. When there is no current activity it logs an error and returns null instead, so
     * callers must check for null before showing the dialog.
     */
    public ChromeAlertDialog createAlertBuilder()
    {
        final Activity currentActivity = MainApplication.getCurrentActivity();

        ChromeAlertDialog dialog;

        if (currentActivity != null)
        {
            // The settings style is used for every dialog made here, whatever screen is showing.
            final ChromeStyleDescriptor settingsStyleDescriptor = _chromeCustomization.getStyleDescriptorFor(ChromeViewType.SETTINGS);
            dialog = new ChromeAlertDialog(MainApplication.getCurrentActivity(), settingsStyleDescriptor, _fontUtils);
        }
        else
        {
            DpsLog.e(DpsLogCategory.ACTIVITY, "Cannot create dialog because the currentActivity is null");
            dialog = null;
        }

        return dialog;
    }


}
