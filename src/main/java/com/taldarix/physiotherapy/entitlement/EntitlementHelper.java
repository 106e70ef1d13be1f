/*
 * Builds OkHttp GET requests and attaches an entity's edge-auth token when it is valid and its
 * scope matches the URL. performMetadataHttpRequest executes the call synchronously and returns
 * the open response together with its URL. readMetadata wraps that call: it checks the status,
 * passes the body stream to a reader and always closes the response afterwards.
 * performBasicHttpRequest adds the caller's headers and falls back from a shared resource's token
 * to its parent collection's token.
 */
package com.taldarix.physiotherapy.entitlement;

import com.taldarix.physiotherapy.ViewerExceptionCode;
import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.Entity;
import com.taldarix.physiotherapy.model.SharedResource;
import com.taldarix.physiotherapy.operation.exceptions.DistributionException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Makes the delivery service requests that carry an entity's edge-auth token.
 */
@Singleton
public class EntitlementHelper
{
    /**
     * The answer and the URL it was asked for. The caller closes the body.
     */
    public static class TokenResponse
    {
        public final Response response;
        public final String requestUrl;

        public TokenResponse(Response response, String requestUrl)
        {
            this.response = response;
            this.requestUrl = requestUrl;
        }
    }

    /**
     * Reads the body of a successful answer.
     */
    public interface BodyReader<R>
    {
        R read(InputStream body) throws Exception;
    }

    @Inject OkHttpClient _client;

    @Inject
    public EntitlementHelper() {}

    /**
     * GETs an entity's JSON, asking for mimeType.
     */
    public TokenResponse performMetadataHttpRequest(String url, Entity entity, String mimeType) throws IOException
    {
        Request.Builder request = new Request.Builder().url(url).header("Accept", mimeType);
        addEdgeAuthToken(request, url, entity);
        // execute is synchronous and blocks the calling thread, and network failures surface as
        // IOException.
        return new TokenResponse(_client.newCall(request.build()).execute(), url);
    }

    /**
     * Performs the metadata request and reads the answer's body; an unsuccessful answer throws
     * DistributionException.
     */
    public <R> R readMetadata(String url, Entity entity, String mimeType, BodyReader<R> reader) throws Exception
    {
        TokenResponse response = performMetadataHttpRequest(url, entity, mimeType);
        try
        {
            // The status is checked first, so a reader never sees the body of a failed answer.
            if (!response.response.isSuccessful())
            {
                throw new DistributionException(ViewerExceptionCode.BAD_RESPONSE, "Invalid EDS response", null,
                    response.requestUrl, response.response.code());
            }
            // The reader has to consume the stream here, because the response is closed as soon as
            // this method returns.
            return reader.read(response.response.body().byteStream());
        }
        finally
        {
            // Closing in finally frees the connection even when the reader throws.
            response.response.close();
        }
    }

    /**
     * GETs a shared resource's URL with the extra headers. The resource's token is sent, or the
     * parent collection's when the resource has no valid one.
     */
    public TokenResponse performBasicHttpRequest(String url, SharedResource sharedResource, Collection parent, Map<String, String> extraHeaders) throws IOException
    {
        Request.Builder request = new Request.Builder().url(url);
        if (extraHeaders != null)
        {
            for (Map.Entry<String, String> header : extraHeaders.entrySet())
            {
                request.header(header.getKey(), header.getValue());
            }
        }
        // If the resource's token is missing, expired or out of scope, the parent's token is
        // tried. If neither qualifies, the request goes out with no token.
        if (!addEdgeAuthToken(request, url, sharedResource))
        {
            addEdgeAuthToken(request, url, parent);
        }
        return new TokenResponse(_client.newCall(request.build()).execute(), url);
    }

    private static boolean addEdgeAuthToken(Request.Builder request, String url, Entity<?> entity)
    {
        // A null entity counts as having no token, so a null parent is allowed.
        EdgeAuthToken token = entity == null ? null : entity.getEdgeAuthToken();
        // The scope check is a plain substring test. A token with scope "/pub/abc" is sent to any
        // URL whose text contains "/pub/abc".
        if (token == null || !token.isValid() || (token.getScope() != null && !url.contains(token.getScope())))
        {
            return false;
        }
        request.header("x-dps-edgeauth-token", token.getToken());
        return true;
    }
}
