/*
 * Operation that logs the user out through the injected authentication provider when it runs.
 */
package com.taldarix.physiotherapy.operation;

import com.taldarix.physiotherapy.auth.AuthenticationProvider;

import javax.inject.Inject;

public class SignOutOperation extends Operation<Void> {

    @Inject
    AuthenticationProvider _authenticationProvider;

    protected SignOutOperation() {
        super(true);
    }

    @Override
    protected void doWork() throws Throwable {
        _authenticationProvider.logout();
    }
}
