/*
 * Fetches entitlement answers for single elements over HTTP and caches them in a concurrent map
 * keyed by element id. The request URL is the configured service URL, then the current project id
 * when one is set, then the element id. Any change of project clears the cache, including a change
 * to or from null. readEntitled streams the JSON with Jackson and looks only at a top-level
 * "entitled" field.
 */
package com.taldarix.physiotherapy.entitlement;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.taldarix.physiotherapy.ViewerExceptionCode;
import com.taldarix.physiotherapy.configuration.SettingsService;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.model.ContentElement;
import com.taldarix.physiotherapy.operation.exceptions.DistributionException;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the entitlement service (setting EntitlementServiceUrl) whether the user may read a content
 * element of the current project, and keeps the answers. Anything not answered "entitled" counts
 * as not entitled.
 */
@Singleton
public class EntitlementService
{
    @Inject
    SettingsService _settingsService;

    @Inject
    OkHttpClient _client;
    @Inject
    JsonFactory _jsonFactory;
    /**
     * ConcurrentHashMap rejects null keys, so element ids must not be null.
     */
    private final Map<String, Boolean> _entitled = new ConcurrentHashMap<String, Boolean>();
    private volatile String _projectId;

    @Inject
    public EntitlementService() {}

    /**
     * The project whose entitlements are asked for; a new project forgets the old answers.
     */
    public void setProjectId(String projectId)
    {
        // Going from null to "p1" clears the cache, "p1" to "p1" keeps it, and "p1" to null clears
        // it.
        if (projectId == null ? _projectId != null : !projectId.equals(_projectId))
        {
            _entitled.clear();
        }
        _projectId = projectId;
    }

    /**
     * Fetches the element's entitlement (the offers the user holds for it) and keeps the answer.
     */
    public void refreshOffers(ContentElement<?> element) throws IOException, DistributionException
    {
        // The answer is cached, and the returned boolean is dropped.
        refreshEntitlement(element);
    }

    /**
     * Fetches and keeps whether the user is entitled to the element; returns the answer.
     */
    public boolean refreshEntitlement(ContentElement<?> element) throws IOException, DistributionException
    {
        String url = _settingsService.getString("EntitlementServiceUrl");
        // With a service URL "svc", project "p1" and element "e9", the request goes to
        // "svc/p1/e9". The slash is added only when the configured URL lacks one.
        if (!url.endsWith("/"))
        {
            url += "/";
        }
        url += (_projectId != null ? _projectId + "/" : "") + element.getId();
        Request request = new Request.Builder().url(url).header("Accept", "application/json").build();
        try (Response response = _client.newCall(request).execute())
        {
            if (!response.isSuccessful())
            {
                // A failed request throws before anything is stored, so the earlier cached answer
                // stays.
                throw new DistributionException(ViewerExceptionCode.BAD_RESPONSE, "Entitlement request failed", null, url, response.code());
            }
            boolean entitled = readEntitled(response);
            // Stored before the result is returned, so isEntitled reflects it right away.
            _entitled.put(element.getId(), entitled);
            DpsLog.d(DpsLogCategory.MODEL, "Entitlement of %s: %s", element.getId(), entitled);
            return entitled;
        }
    }

    /**
     * The last answer for the element; false when none was fetched yet.
     */
    public boolean isEntitled(ContentElement<?> element)
    {
        Boolean entitled = _entitled.get(element.getId());
        // Checking for null first avoids unboxing a missing entry, which would throw.
        return entitled != null && entitled;
    }

    private boolean readEntitled(Response response) throws IOException
    {
        try (JsonParser parser = _jsonFactory.createParser(response.body().byteStream()))
        {
            // A body that isn't a JSON object, such as an array, counts as not entitled.
            if (parser.nextToken() != JsonToken.START_OBJECT)
            {
                return false;
            }
            // The loop ends at the closing brace or at any token that isn't a field name.
            while (parser.nextToken() == JsonToken.FIELD_NAME)
            {
                String name = parser.getCurrentName();
                JsonToken value = parser.nextToken();
                if ("entitled".equals(name))
                {
                    // Only the JSON literal true counts. The string "true" or the number 1 gives
                    // false.
                    return value == JsonToken.VALUE_TRUE;
                }
                // Skips the whole nested object or array of any other field, so the next token is
                // again a field name. For a scalar value it does nothing.
                parser.skipChildren();
            }
            return false;
        }
    }
}
