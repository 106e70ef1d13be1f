/*
 * Classifies a distribution failure during pinning as recoverable or not, using its viewer code
 * and HTTP response code.
 */
package com.taldarix.physiotherapy.collectionview.pinning;

import com.taldarix.physiotherapy.ViewerExceptionCode;
import com.taldarix.physiotherapy.operation.exceptions.DistributionException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PinUtils
{
    @Inject
    public PinUtils() {}

    /**
     * A failure is recoverable when it is not about the one download but about the conditions
     * (no network, full disk, server error): the pin can succeed when retried later, and the
     * remaining downloads would fail the same way.
     */
    public boolean isRecoverableException(DistributionException e)
    {
        ViewerExceptionCode code = e.getCode();
        // Either of these codes alone decides, whatever response code the exception carries.
        if (code == ViewerExceptionCode.NETWORK_UNAVAILABLE || code == ViewerExceptionCode.DISK_FULL)
        {
            return true;
        }
        // Any response code of 500 or above counts, so 503 is recoverable and 404 is not.
        return e.getResponseCode() >= 500;
    }
}
