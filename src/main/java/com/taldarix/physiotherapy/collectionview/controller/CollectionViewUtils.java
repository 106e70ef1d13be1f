/*
 * Empty singleton created by injection, so one shared instance serves every caller.
 */
package com.taldarix.physiotherapy.collectionview.controller;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CollectionViewUtils
{
    @Inject
    public CollectionViewUtils()
    {
    }
}
