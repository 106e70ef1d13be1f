/*
 * An empty injectable singleton: the injector supplies one shared instance, with no state or
 * methods.
 */
package com.taldarix.physiotherapy.utils.factories;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ScrollerFactory
{
    @Inject
    public ScrollerFactory()
    {
    }
}
