/*
 * Maps a model entity to a versioned media-type string, chosen by the entity's runtime class.
 * Collections are split further: a collection that reports isSearch gets the search type, and any
 * other collection gets the view type. An entity that matches none of the listed classes gets null
 * and an error log entry. The constants are static but not final, so getMimeType returns whatever
 * value each field holds at the moment it is called.
 */
package com.taldarix.physiotherapy.operation;

import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.model.Article;
import com.taldarix.physiotherapy.model.Banner;
import com.taldarix.physiotherapy.model.CardTemplate;
import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.DynamicBanner;
import com.taldarix.physiotherapy.model.Entity;
import com.taldarix.physiotherapy.model.Layout;
import com.taldarix.physiotherapy.model.Publication;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class VersionedEntityMimeTypes {
    public static String PUBLICATION = "application/vnd.adobe.publication+json; version=1";
    public static String VIEW = "application/vnd.adobe.view+json; version=2";
    public static String VIEW_ELEMENTS = "application/vnd.adobe.viewelements+json; version=2";
    public static String LAYOUT = "application/vnd.adobe.layout+json; version=1";
    public static String ARTICLE = "application/vnd.adobe.article+json; version=2";
    public static String PRODUCT_IDS = "application/vnd.adobe.productids+json; version=1";

    public static String BANNER = "application/vnd.adobe.banner+json; version=1";
    public static String DYNAMIC_BANNER = "application/vnd.adobe.dynamicbanner+json; version=1";
    public static String CARD_TEMPLATE = "application/vnd.adobe.cardtemplate+json; version=1";
    public static String SEARCH = "application/vnd.adobe.search+json; version=2";
    public static String SEARCH_ELEMENTS = "application/vnd.adobe.searchelements+json; version=2";

    @Inject
    public VersionedEntityMimeTypes() {
    }

    /**
     * The instanceof checks run in the order shown and the first match wins, so a class matching
     * two branches would get the earlier string. A null entity fails every check and falls through
     * to the final else.
     */
    public String getMimeType(final Entity entity ) {

        String mimeType = null;

        if ( entity instanceof Publication) {
            mimeType = PUBLICATION;
        } else if ( entity instanceof Collection) {
            if ( ((Collection)entity).isSearch()) {
                mimeType = SEARCH;
            } else {
                // This is the same static field as VIEW, only written with its class name.
                mimeType = VersionedEntityMimeTypes.VIEW;
            }
        } else if ( entity instanceof Layout) {
            mimeType = LAYOUT;
        } else if ( entity instanceof Article) {
            mimeType = ARTICLE;
        } else if ( entity instanceof Banner ) {
            mimeType = BANNER;
        } else if ( entity instanceof DynamicBanner ) {
            mimeType = DYNAMIC_BANNER;
        } else if ( entity instanceof CardTemplate) {
            mimeType = CARD_TEMPLATE;
        } else {
            // Logs "null" for a null entity, otherwise the simple class name; in both cases the
            // method returns null.
            DpsLog.e(DpsLogCategory.MODEL, "Entity mimetype not found: %s", entity == null ? null : entity.getClass().getSimpleName());
        }

        return mimeType;

    }
}
