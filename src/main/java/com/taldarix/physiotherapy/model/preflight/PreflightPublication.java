/*
 * Models one project of an account and loads two things for it over HTTP. loadEdsPublication()
 * fetches the project's publication entity synchronously and keeps it. refreshLogo() asks the
 * producer link asynchronously, parses the logo href from the JSON answer, stores the resolved URL
 * together with the answer's edge-auth token and dispatches the URL on the logo signal. The fields
 * those calls write are volatile because the callback runs on an HTTP thread while readers run
 * elsewhere; isRecent() lets callers skip asking again within five minutes.
 */
package com.taldarix.physiotherapy.model.preflight;

import com.taldarix.physiotherapy.MainApplication;
import com.taldarix.physiotherapy.configuration.SettingsService;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.model.Publication;
import com.taldarix.physiotherapy.model.enums.EntityType;
import com.taldarix.physiotherapy.model.factory.EntityFactory;
import com.taldarix.physiotherapy.operation.VersionedEntityMimeTypes;
import com.taldarix.physiotherapy.signal.Signal;
import com.taldarix.physiotherapy.signal.SignalFactory;
import com.taldarix.physiotherapy.utils.EntityDeliveryServiceParser;
import com.taldarix.physiotherapy.utils.EntityDeliveryServiceParserException;
import com.taldarix.physiotherapy.utils.HttpUtils;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A project of an account as the account service lists it. Its logo URL comes from the project's
 * producer link: a JSON document whose "_links" hold a "logo" link; relative hrefs are resolved
 * against the document they appear in (the producer href against the account service URL).
 */
public class PreflightPublication
{
    /** A logo requested less than this long ago is not requested again. */
    private static final long RECENT_MILLIS = TimeUnit.MINUTES.toMillis(5);

    @Inject SettingsService _settingsService;
    @Inject JsonFactory _jsonFactory;
    @Inject OkHttpClient _client;
    @Inject SignalFactory _signalFactory;
    @Inject HttpUtils _httpUtils;
    @Inject EntityDeliveryServiceParser _parser;
    @Inject EntityFactory _entityFactory;

    private final String _id;
    private final String _title;
    private final String _name;
    private final String _producerHref;
    private final SignalFactory.SignalImpl<String> _logoChangedSignal;

    private volatile Publication _edsPublication;
    private volatile String _logoUrl;
    private volatile String _logoEdgeAuthToken;
    private volatile long _logoRequestTime;

    /**
     * name, producerHref and permissions may be null.
     */
    public PreflightPublication(String id, String title, String name, String producerHref,
            ArrayList<String> permissions)
    {
        // Injection must come first, because the signal below is created from the injected
        // _signalFactory.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _id = id;
        _title = title;
        _name = name;
        _producerHref = producerHref;
        _logoChangedSignal = _signalFactory.createSignal();
    }

    public String getId()
    {
        return _id;
    }

    public String getTitle()
    {
        return _title;
    }

    /**
     * The project's publication entity; null until loadEdsPublication has fetched it.
     */
    public Publication getEdsPublication()
    {
        return _edsPublication;
    }

    /**
     * Fetches the project's publication entity (the delivery entity named by the project's name)
     * and keeps it. Blocks, so it runs on a background thread.
     */
    public void loadEdsPublication() throws IOException, EntityDeliveryServiceParserException
    {
        // The entity href is built from the project's name and the configured segment name, then
        // turned into a full delivery URL.
        final String url = _settingsService.createDeliveryUrl(_httpUtils.createGetEntityHref(
                EntityType.PUBLICATION, _name, _settingsService.getSegmentName()));
        final Request request = new Request.Builder().url(url)
                .header("Accept", VersionedEntityMimeTypes.PUBLICATION).build();
        final Response response = _client.newCall(request).execute();
        try
        {
            if (!response.isSuccessful())
            {
                // A non-2xx answer is reported as IOException and nothing is stored, so any
                // earlier publication stays in place.
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            _edsPublication = (Publication) _entityFactory.getOrCreateEntity(
                    _parser.parsePublication(response.body().byteStream()));
        }
        finally
        {
            // Closed in every case, including when parsing throws, which releases the connection.
            response.close();
        }
    }

    /**
     * Null until refreshLogo has found one.
     */
    public String getLogoUrl()
    {
        return _logoUrl;
    }

    public String getLogoEdgeAuthToken()
    {
        return _logoEdgeAuthToken;
    }

    /**
     * Dispatches the new logo URL, from an HTTP thread.
     */
    public Signal<String> getLogoChangedSignal()
    {
        return _logoChangedSignal;
    }

    public boolean isRecent()
    {
        // Example: before any refreshLogo() the time is 0, so this is false; after a request it is
        // true for 300000 ms, the five minutes.
        return System.currentTimeMillis() - _logoRequestTime < RECENT_MILLIS;
    }

    /**
     * Asks the producer link for the logo URL in the background; the edge-auth token of that
     * answer goes with the logo request. Failures are logged and leave the logo as it was.
     */
    public void refreshLogo()
    {
        // Stamped before the link check, so a project without a producer link also counts as
        // recent and is not retried for five minutes.
        _logoRequestTime = System.currentTimeMillis();
        final String base = _settingsService.getString("AccountServiceUrl");
        // HttpUrl.resolve gives null when the result is not a well-formed URL, so a missing href,
        // a missing base and an unresolvable href all end in the early return below.
        final HttpUrl producerUrl = _producerHref != null && base != null
                ? HttpUrl.get(base).resolve(_producerHref) : null;
        if (producerUrl == null)
        {
            DpsLog.d(DpsLogCategory.PREFLIGHT, "No producer link for project %s", _id);
            return;
        }
        // enqueue returns at once; exactly one of the two callbacks later runs on an OkHttp
        // thread.
        _client.newCall(new Request.Builder().url(producerUrl).build()).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                DpsLog.e(DpsLogCategory.PREFLIGHT, e, "Logo lookup failed for project %s", _id);
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                try
                {
                    if (!response.isSuccessful())
                    {
                        // Thrown only to share the catch below, which logs the failure the same
                        // way onFailure does.
                        throw new IOException("HTTP " + response.code() + " for " + producerUrl);
                    }
                    final String logoHref = _parseLogoHref(response.body().byteStream());
                    // Resolved against the producer URL, so a relative href such as img/logo.png
                    // replaces the last path segment of that URL.
                    final HttpUrl logoUrl = logoHref != null ? producerUrl.resolve(logoHref) : null;
                    // Without a logo href nothing changes and no signal is sent.
                    if (logoUrl != null)
                    {
                        // The token is written before the URL, so a reader who sees the new URL
                        // through the volatile field also sees its token.
                        _logoEdgeAuthToken = response.header("x-dps-edgeauth-token");
                        _logoUrl = logoUrl.toString();
                        _logoChangedSignal.dispatch(_logoUrl);
                    }
                }
                catch (IOException e)
                {
                    DpsLog.e(DpsLogCategory.PREFLIGHT, e, "Logo lookup failed for project %s", _id);
                }
                finally
                {
                    response.close();
                }
            }
        });
    }

    /**
     * Scans the JSON stream token by token instead of building a tree, and returns the first href
     * field met after any field named logo, at any depth.
     */
    private String _parseLogoHref(InputStream in) throws IOException
    {
        final JsonParser jp = _jsonFactory.createParser(in);
        try
        {
            boolean inLogo = false;
            JsonToken token;
            while ((token = jp.nextToken()) != null)
            {
                // Once set, inLogo stays true, so the href is taken from whichever such field
                // comes next. Example: {_links:{self:{href:a},logo:{href:b}}} gives b, since
                // self's href comes before logo.
                if (token == JsonToken.FIELD_NAME && "logo".equals(jp.getCurrentName()))
                {
                    inLogo = true;
                }
                else if (token == JsonToken.FIELD_NAME && inLogo && "href".equals(jp.getCurrentName()))
                {
                    // Moves to the value token; getText returns its text, e.g. the characters of a
                    // string value.
                    jp.nextToken();
                    return jp.getText();
                }
            }
            // The stream ended with no href after a logo field.
            return null;
        }
        finally
        {
            jp.close();
        }
    }
}
