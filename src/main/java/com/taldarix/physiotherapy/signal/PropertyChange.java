/*
 * Carries a changed property's name and its new value in public final fields set at construction.
 */
package com.taldarix.physiotherapy.signal;

/**
 * One changed property of a source object; src is whoever made the change.
 */
public class PropertyChange<T>
{
    public final String propertyName;
    public final Object newValue;

    public PropertyChange(T source, String propertyName, Object oldValue, Object newValue, Object src)
    {
        this.propertyName = propertyName;
        this.newValue = newValue;
    }
}
