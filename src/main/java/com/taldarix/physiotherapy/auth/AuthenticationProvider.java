/*
 * Signs in by posting a username and password form to the URL in the SignInServiceUrl setting,
 * reading a token from the JSON answer and recording the outcome in the shared
 * AuthenticationModel. authenticate drives the request and readAuthToken scans the body. A network
 * or parse failure throws before the model is touched, so the model keeps whatever state it had.
 */
package com.taldarix.physiotherapy.auth;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.taldarix.physiotherapy.ViewerExceptionCode;
import com.taldarix.physiotherapy.configuration.SettingsService;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.operation.exceptions.DistributionException;

import java.io.IOException;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs the user in and out against the sign-in service (setting SignInServiceUrl) and keeps the
 * result in the AuthenticationModel.
 */
@Singleton
public class AuthenticationProvider
{
    @Inject
    SettingsService _settingsService;
    @Inject
    AuthenticationModel _authenticationModel;

    @Inject
    OkHttpClient _client;
    @Inject
    JsonFactory _jsonFactory;

    @Inject
    public AuthenticationProvider() {}

    /**
     * Posts the credentials as a form (extraFields is not used); a 200 answer carries the auth
     * token as {"authToken": "..."}. Any other answer throws and leaves the user signed out.
     */
    public void authenticate(String username, String password, Map<String, String> extraFields) throws IOException, DistributionException
    {
        String url = _settingsService.getString("SignInServiceUrl");
        // Null credentials are sent as empty fields; the model still records the username exactly
        // as passed, null included.
        FormBody.Builder form = new FormBody.Builder()
                .add("username", username == null ? "" : username)
                .add("password", password == null ? "" : password);
        Request request = new Request.Builder().url(url).post(form.build()).build();
        // try-with-resources closes the response, and with it the body stream the parser reads, on
        // every path.
        try (Response response = _client.newCall(request).execute())
        {
            // isSuccessful covers any 2xx code; a non-2xx answer and a body without a string
            // authToken both end in the refusal below, which carries the HTTP code.
            String token = response.isSuccessful() ? readAuthToken(response) : null;
            if (token == null)
            {
                _authenticationModel.setSignedOut();
                throw new DistributionException(ViewerExceptionCode.BAD_RESPONSE, "Sign in refused", null, url, response.code());
            }
            _authenticationModel.setSignedIn(username, token);
            DpsLog.d(DpsLogCategory.ACTIVITY, "Signed in as %s", username);
        }
    }

    public void logout()
    {
        _authenticationModel.setSignedOut();
        DpsLog.d(DpsLogCategory.ACTIVITY, "Signed out");
    }

    /**
     * Scans only the top-level object's fields and returns the first string authToken. Example:
     * {"user":{"id":1},"authToken":"abc"} skips the user object and returns abc; a body that is an
     * array, or whose authToken is a number, gives null.
     */
    private String readAuthToken(Response response) throws IOException
    {
        try (JsonParser parser = _jsonFactory.createParser(response.body().byteStream()))
        {
            if (parser.nextToken() != JsonToken.START_OBJECT)
            {
                return null;
            }
            while (parser.nextToken() == JsonToken.FIELD_NAME)
            {
                String name = parser.getCurrentName();
                parser.nextToken();
                if ("authToken".equals(name) && parser.getCurrentToken() == JsonToken.VALUE_STRING)
                {
                    return parser.getText();
                }
                // skipChildren passes over a nested object or array value, so the next nextToken
                // lands on the following top-level field name; on a scalar it does nothing.
                parser.skipChildren();
            }
            return null;
        }
    }
}
