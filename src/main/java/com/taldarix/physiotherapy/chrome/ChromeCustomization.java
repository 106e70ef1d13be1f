/*
 * Turns per-type style settings into cached ChromeStyleDescriptor objects and applies them to
 * views, preferences and tinted drawables. getStyleDescriptorFor reads and parses the settings on
 * the first use of each type and caches the outcome. The register and drawable methods all go
 * through it, then hand the descriptor to the static text helpers or to the views themselves. The
 * cache is never cleared, so a setting changed later is not seen for a type already read.
 */
package com.taldarix.physiotherapy.chrome;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.taldarix.physiotherapy.configuration.SettingsService;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.utils.FontUtils;

import java.util.EnumMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Chrome styles read from the settings: keys "Chrome.<ChromeViewType>.BackgroundColor",
 * ".PrimaryColor" (colours as Color.parseColor reads them) and ".Font" (a font family name).
 * A type with none of these keys has no descriptor, so its screens keep the platform look.
 */
@Singleton
public class ChromeCustomization
{
    @Inject SettingsService _settingsService;
    @Inject FontUtils _fontUtils;
    @Inject Context _context;

    /**
     * Cache keyed by type; a stored null means the type was read and has no style.
     */
    private final Map<ChromeViewType, ChromeStyleDescriptor> _descriptors =
            new EnumMap<ChromeViewType, ChromeStyleDescriptor>(ChromeViewType.class);

    @Inject
    public ChromeCustomization() {}

    public synchronized ChromeStyleDescriptor getStyleDescriptorFor(ChromeViewType type)
    {
        // containsKey is used rather than a null check on get, so a type found to have no style is
        // cached too and its settings are not read again.
        if (!_descriptors.containsKey(type))
        {
            final String prefix = "Chrome." + type.name() + ".";
            final String background = _settingsService.getString(prefix + "BackgroundColor");
            final String primary = _settingsService.getString(prefix + "PrimaryColor");
            final String font = _settingsService.getString(prefix + "Font");
            ChromeStyleDescriptor descriptor = null;
            // Any key present creates a descriptor, even if its colour fails to parse; an empty or
            // unreadable colour string then leaves that colour null.
            if (background != null || primary != null || font != null)
            {
                descriptor = new ChromeStyleDescriptor();
                descriptor.backgroundColor = _parseColor(background);
                descriptor.primaryColor = _parseColor(primary);
                descriptor.fontName = font;
            }
            _descriptors.put(type, descriptor);
        }
        return _descriptors.get(type);
    }

    /**
     * Returns the drawable tinted with the style's primary colour (or its background colour when
     * useBackgroundColor is set), or null when the style has no such colour.
     */
    public Drawable getCustomDrawable(ChromeViewType type, int drawableRes, boolean useBackgroundColor)
    {
        final ChromeStyleDescriptor descriptor = getStyleDescriptorFor(type);
        if (descriptor == null)
        {
            return null;
        }
        // Example: with useBackgroundColor false and a primary colour of #336699, the drawable is
        // drawn in 0xFF336699 wherever it is opaque, since SRC_IN keeps the drawable's alpha and
        // replaces its colour.
        final Integer color = useBackgroundColor ? descriptor.backgroundColor : descriptor.primaryColor;
        if (color == null)
        {
            return null;
        }
        // mutate() gives this drawable its own state, so the colour filter does not spread to
        // other drawables loaded from the same resource.
        final Drawable drawable = _context.getResources().getDrawable(drawableRes, null).mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /**
     * Applies the type's style to each view or preference; null entries are skipped.
     */
    public void registerViews(ChromeViewType type, ChromeStylable... views)
    {
        final ChromeStyleDescriptor descriptor = getStyleDescriptorFor(type);
        if (descriptor == null)
        {
            return;
        }
        for (ChromeStylable view : views)
        {
            if (view != null)
            {
                view.setCustomStyle(descriptor, _fontUtils);
            }
        }
    }

    /**
     * Gives a plain view the style's background colour.
     */
    public void registerGenericView(ChromeViewType type, View view)
    {
        final ChromeStyleDescriptor descriptor = getStyleDescriptorFor(type);
        if (descriptor != null && descriptor.backgroundColor != null)
        {
            view.setBackground(new ColorDrawable(descriptor.backgroundColor));
        }
    }

    /**
     * Styles the title and summary text views of a preference row.
     */
    public static void styleTextViews(View row, ChromeStyleDescriptor descriptor, FontUtils fontUtils)
    {
        if (descriptor == null)
        {
            return;
        }
        // Only the title and summary ids are looked up; a missing view, or one that is not a
        // TextView, is passed over.
        for (int id : new int[] { android.R.id.title, android.R.id.summary })
        {
            final View view = row.findViewById(id);
            if (view instanceof TextView)
            {
                styleTextView((TextView) view, descriptor, fontUtils);
            }
        }
    }

    /**
     * Shared by the dialog builder, ChromeTextView and the preference helpers. The descriptor must
     * be non-null, and a null colour or font leaves that attribute as it was.
     */
    static void styleTextView(TextView view, ChromeStyleDescriptor descriptor, FontUtils fontUtils)
    {
        if (descriptor.primaryColor != null)
        {
            view.setTextColor(descriptor.primaryColor);
        }
        if (descriptor.fontName != null)
        {
            view.setTypeface(fontUtils.getTypeface(descriptor.fontName));
        }
    }

    private Integer _parseColor(String value)
    {
        if (value == null || value.isEmpty())
        {
            return null;
        }
        try
        {
            // parseColor takes forms such as #RRGGBB or #AARRGGBB and gives six-digit values full
            // alpha; anything it cannot read throws IllegalArgumentException, which is caught
            // below.
            return Color.parseColor(value);
        }
        catch (IllegalArgumentException e)
        {
            DpsLog.w(DpsLogCategory.ACTIVITY, "Ignoring bad chrome colour %s", value);
            return null;
        }
    }
}
