/*
 * Caches typefaces by family name so each family is created once and later lookups return the same
 * instance.
 */
package com.taldarix.physiotherapy.utils;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Typefaces by family name. A family the machine lacks resolves to its default typeface, kept
 * under the asked name.
 */
@Singleton
public class FontUtils
{
    /**
     * Entries are never removed; every access goes through the synchronized getter.
     */
    private final Map<String, Typeface> _typefaces = new HashMap<String, Typeface>();

    @Inject
    public FontUtils() {}

    /**
     * Synchronized so that two threads asking for a new name at once cannot both create and store
     * a typeface for it.
     */
    public synchronized Typeface getTypeface(String name)
    {
        Typeface typeface = _typefaces.get(name);
        if (typeface == null)
        {
            typeface = Typeface.create(name, Typeface.NORMAL);
            _typefaces.put(name, typeface);
        }
        return typeface;
    }
}
