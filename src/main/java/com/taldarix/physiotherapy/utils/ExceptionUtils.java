/*
 * Maps low-level I/O failures onto DistributionException codes, so callers can tell a lost network
 * or a full disk from other I/O errors. It holds no state, and one shared instance is handed out
 * by injection.
 */
package com.taldarix.physiotherapy.utils;

import com.taldarix.physiotherapy.ViewerExceptionCode;
import com.taldarix.physiotherapy.operation.exceptions.DistributionException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ExceptionUtils
{
    @Inject
    public ExceptionUtils() {}

    /**
     * Turns a network failure or a full disk into a DistributionException with its code; any
     * other IOException is returned unchanged.
     */
    public Throwable convertIOException(IOException e)
    {
        // An unknown host, a refused connection, no route to the host and a read timeout are all
        // reported as no network, and the original exception is kept as the cause.
        if (e instanceof UnknownHostException || e instanceof ConnectException
                || e instanceof NoRouteToHostException || e instanceof SocketTimeoutException)
        {
            return new DistributionException(ViewerExceptionCode.NETWORK_UNAVAILABLE, e.getMessage(), e, null, 0);
        }
        String message = e.getMessage();
        // A full disk has no exception type of its own, so it is recognised by the errno name or
        // the system's message text; a null message skips this check.
        if (message != null && (message.contains("ENOSPC") || message.contains("No space left")))
        {
            return new DistributionException(ViewerExceptionCode.DISK_FULL, message, e, null, 0);
        }
        // Any other failure keeps its own type, which is why the return type is Throwable rather
        // than DistributionException.
        return e;
    }
}
