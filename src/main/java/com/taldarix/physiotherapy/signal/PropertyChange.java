package com.taldarix.physiotherapy.signal;

/**
 * One changed property of a source object; src is whoever made the change.
 */
public class PropertyChange<T>
{
    public final T source;
    public final String propertyName;
    public final Object oldValue;
    public final Object newValue;
    public final Object src;

    public PropertyChange(T source, String propertyName, Object oldValue, Object newValue, Object src)
    {
        this.source = source;
        this.propertyName = propertyName;
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.src = src;
    }
}
