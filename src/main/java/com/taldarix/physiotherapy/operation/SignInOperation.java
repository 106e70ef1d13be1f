/*
 * Operation that signs in by passing the stored username and password to the injected
 * authentication provider.
 */
package com.taldarix.physiotherapy.operation;

import com.taldarix.physiotherapy.auth.AuthenticationProvider;

import javax.inject.Inject;

public class SignInOperation extends Operation<Void> {

    private final String _username;
    private final String _password;

    @Inject
    AuthenticationProvider _authenticationProvider;

    protected SignInOperation(String username, String password) {
        super(true);

        _username = username;
        _password = password;
        // Set after the super call, so this value is the one in force for the whole operation.
        _isCancelable = true;
    }

    @Override
    protected void doWork() throws Throwable {
        // Passes null as the third argument.
        _authenticationProvider.authenticate(_username, _password, null);
    }
}
