/*
 * Each constant's name becomes part of the log tag, for example "Dps.DATABASE".
 */
package com.taldarix.physiotherapy.debug.log;

public enum DpsLogCategory
{
    ACQUISITION_TRACKING,
    ACTIVITY,
    ARTICLE_UPDATE,
    BROWSE_PAGE_DOWNLOAD,
    CONTENT_UPDATE,
    DATABASE,
    DRAWER,
    MODEL,
    PARSING,
    PDF_HYPER_LINK,
    PERFORMANCE,
    PINNING,
    PREFLIGHT,
    SHARED_RESOURCE
}
