/*
 * Immutable token with its request time, lifetime and optional URL scope; isValid compares the
 * current clock with request time plus lifetime.
 */
package com.taldarix.physiotherapy.entitlement;

/**
 * The edge-auth token the delivery service hands out for an entity; sent back in the
 * x-dps-edgeauth-token header until it expires.
 */
public class EdgeAuthToken
{
    private final String _token;
    private final long _timestamp;
    private final long _duration;
    /**
     * When not null, EntitlementHelper sends the token only to URLs that contain this text.
     */
    private final String _scope;

    /**
     * @param timestamp local time (ms) the token was requested
     * @param duration  its life (ms) from that time
     */
    public EdgeAuthToken(String token, long timestamp, long duration, String scope)
    {
        _token = token;
        _timestamp = timestamp;
        _duration = duration;
        _scope = scope;
    }

    public String getToken()
    {
        return _token;
    }

    public String getScope()
    {
        return _scope;
    }

    public boolean isValid()
    {
        // With timestamp 1,000,000 and duration 60,000, the token is valid until the clock reaches
        // 1,060,000. A null token is never valid.
        return _token != null && System.currentTimeMillis() < _timestamp + _duration;
    }
}
