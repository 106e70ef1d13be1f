package com.taldarix.physiotherapy.model.enums;

public enum AccessState
{
    FREE, METERED, PROTECTED;

    public static AccessState parse(String value)
    {
        return value == null ? FREE : valueOf(value.toUpperCase(java.util.Locale.US));
    }
}
