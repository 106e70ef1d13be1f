/*
 * Gives purge code one id-based view of any content whose files can be removed.
 */
package com.taldarix.physiotherapy.model;

/**
 * Content whose downloaded files may be removed to free storage.
 */
public interface Purgeable
{
    String getId();
}
