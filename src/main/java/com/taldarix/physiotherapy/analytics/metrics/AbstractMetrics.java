/*
 * Base for the metric holders: subclasses fill one key-value map through put, and callers take
 * copies of it as analytics context data.
 */
package com.taldarix.physiotherapy.analytics.metrics;

import java.util.HashMap;
import java.util.Map;

/**
 * Metrics are kept as context data: key to value. A null value removes the key.
 */
abstract class AbstractMetrics
{
    protected final Map<String, Object> _data = new HashMap<String, Object>();

    /**
     * After put("x", 5) then put("x", null), the map has no x key at all, so a copy never carries
     * null values.
     */
    protected void put(String key, Object value)
    {
        if (value == null)
        {
            _data.remove(key);
        }
        else
        {
            _data.put(key, value);
        }
    }

    public void setData(String key, Object value)
    {
        put(key, value);
    }

    public void clearMetrics()
    {
        _data.clear();
    }

    /**
     * A copy, so later changes to these metrics don't alter data already handed out.
     */
    public Map<String, Object> getMapForObject()
    {
        return new HashMap<String, Object>(_data);
    }
}
