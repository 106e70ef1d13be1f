/*
 * Turns delivery-service JSON into descriptor objects in two stages. First, readValue walks the
 * Jackson token stream into plain LinkedHashMaps, ArrayLists and boxed scalars. Then toDescriptor
 * maps that tree onto a descriptor subclass chosen by entityType, recursing for embedded entities
 * such as a publication's topLevelContent or a layout's cardTemplates. The entry points differ
 * only in how they check the result: parse compares the type, the typed wrappers cast it, and
 * parseElementsPage reads a page wrapper around many entities. Malformed structure is reported as
 * EntityDeliveryServiceParserException.
 */
package com.taldarix.physiotherapy.utils;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.taldarix.physiotherapy.model.vo.ArticleDescriptor;
import com.taldarix.physiotherapy.model.vo.BannerDescriptor;
import com.taldarix.physiotherapy.model.vo.CardTemplateDescriptor;
import com.taldarix.physiotherapy.model.vo.CollectionDescriptor;
import com.taldarix.physiotherapy.model.vo.DynamicBannerDescriptor;
import com.taldarix.physiotherapy.model.vo.ElementsPageDescriptor;
import com.taldarix.physiotherapy.model.vo.EntityDescriptor;
import com.taldarix.physiotherapy.model.vo.LayoutDescriptor;
import com.taldarix.physiotherapy.model.vo.LinkDescriptor;
import com.taldarix.physiotherapy.model.vo.PublicationDescriptor;
import com.taldarix.physiotherapy.model.vo.SharedResourceDescriptor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads the delivery service's entity JSON into descriptors. An entity is an object with
 * "entityType", "entityName", "entityId", "version", optional "title"/"description", type-specific
 * values and "_links" (name to {"href"} or to a list of them).
 */
@Singleton
public class EntityDeliveryServiceParser
{
    /**
     * Each parse call opens its own parser from this factory and closes it, so calls on different
     * threads share nothing else.
     */
    @Inject JsonFactory _jsonFactory;

    @Inject
    public EntityDeliveryServiceParser()
    {
    }

    public DynamicBannerDescriptor parseDynamicBanner(InputStream in) throws EntityDeliveryServiceParserException
    {
        // parse has already checked that entityType is dynamicBanner, which toDescriptor maps to
        // DynamicBannerDescriptor, so the cast holds.
        return (DynamicBannerDescriptor) parse(in, "dynamicBanner");
    }

    public PublicationDescriptor parsePublication(InputStream in) throws EntityDeliveryServiceParserException
    {
        return (PublicationDescriptor) parse(in, "publication");
    }

    /**
     * Parses a page of collection elements: {"elements": [entity + "cardTemplate" (index) +
     * "isViewable"], "_links": {"next": {"href"}}}.
     */
    public ElementsPageDescriptor parseElementsPage(InputStream in) throws EntityDeliveryServiceParserException
    {
        // The page wrapper itself needs no entityType; a missing or non-array "elements" gives a
        // page with no elements.
        Map<?, ?> json = readObject(in);
        ElementsPageDescriptor page = new ElementsPageDescriptor();
        if (json.get("elements") instanceof List)
        {
            for (Object item : (List<?>) json.get("elements"))
            {
                if (!(item instanceof Map))
                {
                    // One non-object element fails the whole page; nothing partial is returned.
                    throw new EntityDeliveryServiceParserException("An element is not an object", null);
                }
                ElementsPageDescriptor.Element element = new ElementsPageDescriptor.Element();
                // Each element must be a complete entity with entityType, entityName and entityId,
                // or the page fails.
                element.content = toDescriptor((Map<?, ?>) item);
                // A missing or non-numeric cardTemplate becomes index 0.
                element.cardTemplateIndex = number((Map<?, ?>) item, "cardTemplate");
                // Only a JSON false hides an element; a missing value, null or the string "false"
                // all leave it viewable.
                element.isViewable = !Boolean.FALSE.equals(((Map<?, ?>) item).get("isViewable"));
                page.elements.add(element);
            }
        }
        // Without a next link, nextHref is not set. A next value that is not an object with a
        // string href throws.
        if (json.get("_links") instanceof Map && ((Map<?, ?>) json.get("_links")).get("next") != null)
        {
            page.nextHref = toLink(((Map<?, ?>) json.get("_links")).get("next")).href;
        }
        return page;
    }

    private Map<?, ?> readObject(InputStream in) throws EntityDeliveryServiceParserException
    {
        Object root;
        try (JsonParser jp = _jsonFactory.createParser(in))
        {
            // Moves to the first token; an empty stream leaves it null, and readValue reports that
            // as "Empty JSON".
            jp.nextToken();
            // Only the first JSON value is read; anything after it in the stream is never looked
            // at.
            root = readValue(jp);
        }
        catch (IOException ex)
        {
            throw new EntityDeliveryServiceParserException("Invalid entity JSON", ex);
        }
        // A top-level array or scalar is rejected, since every caller needs an object.
        if (!(root instanceof Map))
        {
            throw new EntityDeliveryServiceParserException("Entity JSON is not an object", null);
        }
        return (Map<?, ?>) root;
    }

    /**
     * Parses any entity. A non-null expectedType must match the JSON's entityType.
     */
    public EntityDescriptor parse(InputStream in, String expectedType) throws EntityDeliveryServiceParserException
    {
        // Passing null as expectedType accepts any known entityType.
        EntityDescriptor desc = toDescriptor(readObject(in));
        if (expectedType != null && !expectedType.equals(desc.entityType))
        {
            throw new EntityDeliveryServiceParserException(
                "Expected a " + expectedType + " but got " + desc.entityType, null);
        }
        return desc;
    }

    /** Builds a descriptor from a JSON object (also for embedded entities). */
    private EntityDescriptor toDescriptor(Map<?, ?> json) throws EntityDeliveryServiceParserException
    {
        // Read through string(), so a numeric entityType like 5 becomes "5" and then fails as
        // unknown.
        String type = string(json, "entityType");
        EntityDescriptor desc;
        if (type == null)
        {
            throw new EntityDeliveryServiceParserException("Entity JSON has no entityType", null);
        }
        switch (type)
        {
            case "publication":
                PublicationDescriptor pub = new PublicationDescriptor();
                if (json.get("topLevelContent") instanceof Map)
                {
                    // An embedded entity of another known type throws ClassCastException here
                    // instead of a parser exception; a non-object topLevelContent is skipped.
                    pub.topLevelContent = (CollectionDescriptor) toDescriptor((Map<?, ?>) json.get("topLevelContent"));
                }
                desc = pub;
                break;
            case "collection":
                CollectionDescriptor col = new CollectionDescriptor();
                col.isShell = bool(json, "isShell");
                col.isSearch = bool(json, "isSearch");
                desc = col;
                break;
            case "article":
                ArticleDescriptor art = new ArticleDescriptor();
                art.isFitToScreen = bool(json, "isFitToScreen");
                art.hideFromBrowsePage = bool(json, "hideFromBrowsePage");
                art.accessState = string(json, "accessState");
                if (json.get("productIds") instanceof List)
                {
                    art.productIds = new ArrayList<>();
                    for (Object id : (List<?>) json.get("productIds"))
                    {
                        // Each id is turned into text, so 42 becomes "42" and a JSON null becomes
                        // "null".
                        art.productIds.add(String.valueOf(id));
                    }
                }
                desc = art;
                break;
            case "layout":
                LayoutDescriptor layout = new LayoutDescriptor();
                layout.useBackgroundImage = bool(json, "useBackgroundImage");
                // A missing, zero or negative column count becomes 1; 3 stays 3.
                layout.columns = Math.max(1, number(json, "columns"));
                if (json.get("cardTemplates") instanceof List)
                {
                    for (Object template : (List<?>) json.get("cardTemplates"))
                    {
                        // Template order from the JSON is kept. A non-object entry throws
                        // ClassCastException, and an entity of another type fails the descriptor
                        // cast.
                        layout.cardTemplates.add((CardTemplateDescriptor) toDescriptor((Map<?, ?>) template));
                    }
                }
                desc = layout;
                break;
            case "cardTemplate":
                CardTemplateDescriptor card = new CardTemplateDescriptor();
                card.index = number(json, "index");
                card.imageWidth = number(json, "imageWidth");
                card.imageHeight = number(json, "imageHeight");
                desc = card;
                break;
            case "dynamicBanner":
                desc = new DynamicBannerDescriptor();
                break;
            case "banner":
                desc = new BannerDescriptor();
                break;
            case "sharedResource":
                desc = new SharedResourceDescriptor();
                break;
            // Unknown types fail rather than producing a bare EntityDescriptor.
            default:
                throw new EntityDeliveryServiceParserException("Unknown entityType " + type, null);
        }
        // The common fields are filled after the subclass is built, so errors in nested entities
        // are reported before this entity's own missing names.
        desc.entityType = type;
        desc.entityName = string(json, "entityName");
        desc.entityId = string(json, "entityId");
        // Stored as text whatever the JSON type: version 3 becomes "3" and 2.5 becomes "2.5".
        desc.version = string(json, "version");
        desc.title = string(json, "title");
        desc.description = string(json, "description");
        if (desc.entityName == null || desc.entityId == null)
        {
            throw new EntityDeliveryServiceParserException("Entity JSON lacks entityName or entityId", null);
        }
        if (json.get("_links") instanceof Map)
        {
            for (Map.Entry<?, ?> link : ((Map<?, ?>) json.get("_links")).entrySet())
            {
                String name = String.valueOf(link.getKey());
                // A link whose value is an array goes into linkLists, and any other value goes
                // into links. Keys are visited in JSON order because readValue builds
                // LinkedHashMaps.
                if (link.getValue() instanceof List)
                {
                    List<LinkDescriptor> list = new ArrayList<>();
                    for (Object item : (List<?>) link.getValue())
                    {
                        list.add(toLink(item));
                    }
                    desc.linkLists.put(name, list);
                }
                else
                {
                    desc.links.put(name, toLink(link.getValue()));
                }
            }
        }
        return desc;
    }

    /**
     * Turns the absolute expiration (seconds since the epoch, server time) into a local timestamp
     * and a duration, so a skewed device clock does not shorten or lengthen the token's life.
     */
    public void convertEdgeAuthTokenExpirationToTimestampAndDuration(EntityDescriptor desc, long requestTimestampMillis, long serverDateMillis)
    {
        if (desc.edgeAuthTokenExpiration == null)
        {
            return;
        }
        // Seconds become milliseconds. With an expiration of 1600 s and a server date of 1,000,000
        // ms, the duration is 1,600,000 - 1,000,000 = 600,000 ms, counted from the device's own
        // request time. An expiry already past the server date gives 0.
        long expirationMillis = desc.edgeAuthTokenExpiration * 1000L;
        desc.edgeAuthTokenTimestamp = requestTimestampMillis;
        desc.edgeAuthTokenDuration = Math.max(0L, expirationMillis - serverDateMillis);
    }

    private static LinkDescriptor toLink(Object json) throws EntityDeliveryServiceParserException
    {
        // The href must be a JSON string; a number or null href is rejected.
        if (!(json instanceof Map) || !(((Map<?, ?>) json).get("href") instanceof String))
        {
            throw new EntityDeliveryServiceParserException("A link needs an href", null);
        }
        return new LinkDescriptor((String) ((Map<?, ?>) json).get("href"));
    }

    private static String string(Map<?, ?> json, String key)
    {
        Object value = json.get(key);
        // Non-string values are turned into text: true becomes "true" and 7 becomes "7".
        return value == null ? null : String.valueOf(value);
    }

    private static boolean bool(Map<?, ?> json, String key)
    {
        // Only a JSON true counts; the string "true" or the number 1 give false.
        return Boolean.TRUE.equals(json.get(key));
    }

    private static int number(Map<?, ?> json, String key)
    {
        Object value = json.get(key);
        // Strings and missing keys give 0, and intValue cuts fractions, so 2.9 gives 2.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** Reads the value at the current token: objects as maps, arrays as lists, scalars as Java values. */
    private static Object readValue(JsonParser jp) throws IOException
    {
        // The caller must have advanced the parser to the value's first token; each branch leaves
        // it on the value's last token.
        JsonToken token = jp.getCurrentToken();
        if (token == null)
        {
            throw new IOException("Empty JSON");
        }
        switch (token)
        {
            case START_OBJECT:
                Map<String, Object> map = new LinkedHashMap<>();
                // The loop ends at END_OBJECT. A key that appears twice keeps the value read last.
                while (jp.nextToken() == JsonToken.FIELD_NAME)
                {
                    String name = jp.getCurrentName();
                    // Steps from the field name to its value, which the recursive call then
                    // consumes.
                    jp.nextToken();
                    map.put(name, readValue(jp));
                }
                return map;
            case START_ARRAY:
                List<Object> list = new ArrayList<>();
                while (jp.nextToken() != JsonToken.END_ARRAY)
                {
                    list.add(readValue(jp));
                }
                return list;
            case VALUE_STRING:
                return jp.getText();
            case VALUE_NUMBER_INT:
            case VALUE_NUMBER_FLOAT:
                // Jackson picks the boxed type by size, such as Integer, Long, BigInteger or
                // Double, which number() and string() then handle alike.
                return jp.getNumberValue();
            case VALUE_TRUE:
                return Boolean.TRUE;
            case VALUE_FALSE:
                return Boolean.FALSE;
            case VALUE_NULL:
                return null;
            default:
                throw new IOException("Unexpected JSON token " + token);
        }
    }
}
