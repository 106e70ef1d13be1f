/*
 * Three failure reasons: a bad server response, no network, or a full disk.
 */
package com.taldarix.physiotherapy;

/**
 * Reason codes carried by DistributionException.
 */
public enum ViewerExceptionCode
{
    BAD_RESPONSE,
    NETWORK_UNAVAILABLE,
    DISK_FULL
}
