/*
 * Carries a viewer error code and the response code alongside the message, and appends the
 * response code and request URL to the message text.
 */
package com.taldarix.physiotherapy.operation.exceptions;

import com.taldarix.physiotherapy.ViewerExceptionCode;

/**
 * A failed exchange with the distribution (delivery, entitlement) service.
 */
public class DistributionException extends Exception
{
    private final ViewerExceptionCode _code;
    private final int _responseCode;

    public DistributionException(ViewerExceptionCode code, String message, Throwable cause, String requestUrl, int responseCode)
    {
        // Example: message "Load failed", response code 404 and URL U give "Load failed (404 U)";
        // the URL is kept only in this text.
        super(message + " (" + responseCode + " " + requestUrl + ")", cause);
        _code = code;
        _responseCode = responseCode;
    }

    public ViewerExceptionCode getCode()
    {
        return _code;
    }

    public int getResponseCode()
    {
        return _responseCode;
    }
}
