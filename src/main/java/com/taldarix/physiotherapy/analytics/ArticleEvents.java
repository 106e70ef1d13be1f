/*
 * An injectable singleton with no state or methods yet; its constructor lets the graph create it.
 */
package com.taldarix.physiotherapy.analytics;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Article analytics events, shared by the article view controllers. No article event is sent yet.
 */
@Singleton
public class ArticleEvents
{
    @Inject
    public ArticleEvents()
    {
    }
}
