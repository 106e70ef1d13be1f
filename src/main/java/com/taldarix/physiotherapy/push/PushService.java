package com.taldarix.physiotherapy.push;

import android.content.Context;
import android.preference.PreferenceManager;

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

    @Inject Context _context;

    @Inject
    public PushService() {}

    public boolean isUserOptedIn()
    {
        return PreferenceManager.getDefaultSharedPreferences(_context).getBoolean(PUSH_OPT_IN_KEY, false);
    }

    public void setUserPushOptIn(boolean optIn)
    {
        PreferenceManager.getDefaultSharedPreferences(_context).edit().putBoolean(PUSH_OPT_IN_KEY, optIn).apply();
    }
}
