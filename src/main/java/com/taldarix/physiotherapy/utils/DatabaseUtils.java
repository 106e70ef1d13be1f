/*
 * An injectable singleton with no state or methods of its own.
 */
package com.taldarix.physiotherapy.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DatabaseUtils
{
    @Inject
    public DatabaseUtils() {}
}
