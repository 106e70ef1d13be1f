/*
 * Parses access states case-insensitively; a missing value means FREE.
 */
package com.taldarix.physiotherapy.model.enums;

import java.util.Locale;

public enum AccessState
{
    FREE, METERED, PROTECTED;

    public static AccessState parse(String value)
    {
        return value == null ? FREE : valueOf(value.toUpperCase(Locale.US));
    }
}
