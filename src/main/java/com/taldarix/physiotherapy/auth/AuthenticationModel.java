/*
 * Holds the current user name and auth token as one pair that sign-in code writes and other code
 * reads; every accessor synchronizes on this instance, so each setter changes both fields
 * together.
 */
package com.taldarix.physiotherapy.auth;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The signed-in state of the app's user.
 */
@Singleton
public class AuthenticationModel
{
    private String _userName;
    private String _authToken;

    @Inject
    public AuthenticationModel() {}

    public synchronized void setSignedIn(String userName, String authToken)
    {
        _userName = userName;
        _authToken = authToken;
    }

    public synchronized void setSignedOut()
    {
        _userName = null;
        _authToken = null;
    }

    public synchronized boolean isSignedIn()
    {
        // Signed-in status rests on the token alone, so setSignedIn with a null token reads as
        // signed out.
        return _authToken != null;
    }

    public synchronized String getUserName()
    {
        return _userName;
    }

    public synchronized String getAuthToken()
    {
        return _authToken;
    }
}
