/*
 * Static logging helpers over android.util.Log. Every level method builds its tag and message
 * through the same two private helpers, so all output shares one tag scheme. getName gives log
 * messages a readable label for model entities and falls back to toString for anything else.
 */
package com.taldarix.physiotherapy.debug.log;

import android.util.Log;

import com.taldarix.physiotherapy.model.Entity;

/**
 * Logging over android.util.Log; the category becomes the tag. Messages are formatted with
 * String.format only when arguments are given, so a plain message may contain '%'.
 */
public final class DpsLog
{
    /**
     * Joined with the category name, so PERFORMANCE logs under the tag "Dps.PERFORMANCE".
     */
    private static final String TAG_PREFIX = "Dps.";

    /**
     * Only static methods are offered, so the class can't be instantiated.
     */
    private DpsLog() {}

    public static void v(DpsLogCategory category, String format, Object... args)
    {
        Log.v(tag(category), format(format, args));
    }

    public static void d(DpsLogCategory category, String format, Object... args)
    {
        Log.d(tag(category), format(format, args));
    }

    public static void d(DpsLogCategory category, Throwable t)
    {
        // String.valueOf turns a null exception message into the text "null" before it reaches
        // Log.d.
        Log.d(tag(category), String.valueOf(t.getMessage()), t);
    }

    public static void i(DpsLogCategory category, String format, Object... args)
    {
        Log.i(tag(category), format(format, args));
    }

    public static void w(DpsLogCategory category, String format, Object... args)
    {
        Log.w(tag(category), format(format, args));
    }

    public static void e(DpsLogCategory category, String format, Object... args)
    {
        Log.e(tag(category), format(format, args));
    }

    public static void e(DpsLogCategory category, Throwable t, String format, Object... args)
    {
        Log.e(tag(category), format(format, args), t);
    }

    public static void wtf(DpsLogCategory category, String message)
    {
        // The message is passed as is, never formatted, so '%' has no special meaning here.
        Log.wtf(tag(category), message);
    }

    /**
     * A short name for log messages: the class and name of an entity, else toString().
     */
    public static String getName(Object object)
    {
        if (object instanceof Entity)
        {
            return object.getClass().getSimpleName() + " " + ((Entity<?>) object).getName();
        }
        return String.valueOf(object);
    }

    private static String tag(DpsLogCategory category)
    {
        return TAG_PREFIX + category.name();
    }

    private static String format(String format, Object... args)
    {
        // With no arguments "50%" passes through unchanged, while ("%d%%", 50) is formatted to
        // "50%". A null varargs array counts the same as no arguments.
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}
