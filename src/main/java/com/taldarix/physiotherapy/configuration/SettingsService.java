/*
 * Loads key-value settings once from a raw properties resource and answers lookups from them.
 * overlay replaces entries afterwards, and the typed getters all read through getString.
 * createDeliveryUrl joins hrefs onto the DeliveryServiceUrl base.
 */
package com.taldarix.physiotherapy.configuration;

import android.content.Context;

import com.taldarix.physiotherapy.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's settings, read from res/raw/settings.properties; BackdoorUtils may overlay others.
 */
@Singleton
public class SettingsService
{
    private final Properties _settings = new Properties();

    @Inject
    public SettingsService(Context context)
    {
        // Loading in the constructor makes a missing or unreadable resource fail at injection
        // rather than at a later lookup.
        try (InputStream in = context.getResources().openRawResource(R.raw.settings))
        {
            _settings.load(in);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("Cannot read the settings", e);
        }
    }

    /** Returns the value of the key, or null when it is not set. */
    public String getString(String key)
    {
        return _settings.getProperty(key);
    }

    /** Replaces the values of the keys given. */
    public void overlay(Properties settings)
    {
        _settings.putAll(settings);
    }

    public boolean isPreview()
    {
        // Boolean.parseBoolean is true only for "true" in any letter case, so an unset key gives
        // false.
        return Boolean.parseBoolean(getString("Preview"));
    }

    public boolean isPushEnabled()
    {
        return Boolean.parseBoolean(getString("PushEnabled"));
    }

    public String getSegmentName()
    {
        return getString("SegmentName");
    }

    /**
     * The delivery service URL of an href relative to the service's base; null for a null href.
     */
    public String createDeliveryUrl(String href)
    {
        if (href == null)
        {
            return null;
        }
        String base = getString("DeliveryServiceUrl");
        // DeliveryServiceUrl must be set, since getString returns null for a missing key.
        if (!base.endsWith("/"))
        {
            base = base + "/";
        }
        // Exactly one slash joins the two parts, so base root with href /a/b or a/b both give
        // root/a/b.
        return base + (href.startsWith("/") ? href.substring(1) : href);
    }

    /**
     * Resolves href relative to the entity's folder on the delivery service (base + entityId + "/").
     */
    public String createDeliveryUrl(String entityId, String href)
    {
        if (href == null)
        {
            return null;
        }
        // URI resolution applies: with base root/e1/, href x.png gives root/e1/x.png, ../x.png
        // gives root/x.png, and an absolute URL comes back unchanged.
        return java.net.URI.create(createDeliveryUrl(entityId + "/")).resolve(href).toString();
    }
}
