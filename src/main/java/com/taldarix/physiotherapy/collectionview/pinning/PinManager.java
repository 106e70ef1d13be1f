/*
 * Injected singleton with no state, so one shared instance comes from the graph.
 */
package com.taldarix.physiotherapy.collectionview.pinning;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PinManager
{
    @Inject
    public PinManager() {}
}
