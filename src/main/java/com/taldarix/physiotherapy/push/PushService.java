/*
 * Reads and writes the push opt-in flag under the PushOptIn key of PreferencesService.
 */
package com.taldarix.physiotherapy.push;

import com.taldarix.physiotherapy.utils.PreferencesService;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps the user's push-notification opt-in in the app's preferences (off until the user opts
 * in).
 */
@Singleton
public class PushService
{
    private static final String PUSH_OPT_IN_KEY = "PushOptIn";

    @Inject PreferencesService _preferencesService;

    @Inject
    public PushService() {}

    public boolean isUserOptedIn()
    {
        // A missing key reads as false.
        return _preferencesService.getBoolean(PUSH_OPT_IN_KEY, false);
    }

    public void setUserPushOptIn(boolean optIn)
    {
        _preferencesService.setBoolean(PUSH_OPT_IN_KEY, optIn);
    }
}
