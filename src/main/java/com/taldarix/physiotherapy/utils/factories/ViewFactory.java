/*
 * An empty injectable singleton with no members; the injector supplies the same single instance to
 * everything that asks for it.
 */
package com.taldarix.physiotherapy.utils.factories;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Handed to the view controllers, which create their views through it.
 */
@Singleton
public class ViewFactory
{
    @Inject
    public ViewFactory()
    {
    }
}
