/*
 * Unit-tests EntityDeliveryServiceParser without Robolectric by handing it a plain Jackson
 * JsonFactory through its package-visible field. It checks that single links and link lists are
 * read into an EntityDescriptor. It also checks that an elements page keeps each element's
 * cardTemplate and isViewable values and the next-page link, and that wrong or malformed input
 * raises EntityDeliveryServiceParserException. Finally it checks how an edge-auth expiry is split
 * into a timestamp and a duration.
 */
package com.taldarix.physiotherapy.utils;

import com.fasterxml.jackson.core.JsonFactory;
import com.taldarix.physiotherapy.model.vo.ElementsPageDescriptor;
import com.taldarix.physiotherapy.model.vo.EntityDescriptor;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import static org.junit.Assert.*;

public class EntityDeliveryServiceParserTest
{
    private final EntityDeliveryServiceParser _parser = new EntityDeliveryServiceParser();

    {
        // The parser is created with new here, so this instance initializer is what gives it a
        // factory before any test calls parse.
        _parser._jsonFactory = new JsonFactory();
    }

    static InputStream in(String json)
    {
        return new ByteArrayInputStream(json.replace('\'', '"').getBytes());
    }

    @Test
    public void readsLinksListsAndPages() throws Exception
    {
        // The entity text lacks its closing brace so that the page test can append extra fields
        // before closing it.
        String entity = "{'entityType':'dynamicBanner','entityName':'b','entityId':'x','_links':{'folio':{'href':'f'},'sharedResources':[{'href':'s'}]}";
        EntityDescriptor banner = _parser.parseDynamicBanner(in(entity + "}"));
        assertEquals("f", banner.getHref("folio"));
        assertEquals("s", banner.linkLists.get("sharedResources").get(0).href);

        ElementsPageDescriptor page = _parser.parseElementsPage(in("{'elements':[" + entity + ",'cardTemplate':2}," + entity
            + ",'isViewable':false}],'_links':{'next':{'href':'n'}}}"));
        assertEquals(2, page.elements.get(0).cardTemplateIndex);
        // The first element has no isViewable field and still comes out viewable, while the second
        // sets it to false.
        assertTrue(page.elements.get(0).isViewable);
        assertFalse(page.elements.get(1).isViewable);
        assertEquals("n", page.nextHref);
    }

    @Test
    public void rejectsWrongTypesAndBrokenJson() throws Exception
    {
        // Each pair is the expected entity type (null for none) and the JSON. The cases are a
        // collection where a dynamicBanner is asked for, truncated JSON, an array root, an unknown
        // type, a missing entityId, and a self link without href.
        String[][] cases = {
            { "dynamicBanner", "{'entityType':'collection','entityName':'c','entityId':'x'}" },
            { null, "{'entityType':'article','entityName':" },
            { null, "[]" },
            { null, "{'entityType':'nope','entityName':'c','entityId':'x'}" },
            { null, "{'entityType':'article','entityName':'c'}" },
            { null, "{'entityType':'article','entityName':'c','entityId':'x','_links':{'self':{}}}" },
        };
        for (String[] c : cases)
        {
            // The JSON text doubles as the assertion message, so a failure names the case.
            assertThrows(c[1], EntityDeliveryServiceParserException.class, () -> _parser.parse(in(c[1]), c[0]));
        }
    }

    @Test
    public void edgeAuthExpirationToTimestampAndDuration()
    {
        EntityDescriptor desc = new EntityDescriptor();
        desc.edgeAuthTokenExpiration = 1000L;
        _parser.convertEdgeAuthTokenExpirationToTimestampAndDuration(desc, 5000L, 400000L);
        assertEquals(5000L, desc.edgeAuthTokenTimestamp);
        assertEquals(600000L, desc.edgeAuthTokenDuration);
    }
}
