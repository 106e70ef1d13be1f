/*
 * Streams a permissions JSON response with Jackson into MasterAccount objects, each holding its
 * permission strings and PreflightPublication entries. parsePermissionResponse owns the JsonParser
 * and hands it to private helpers. Each helper starts on the opening token of one structure and
 * returns with the parser on its closing token, so the caller's loop resumes at the next field.
 * Entities are built through the injected EntityFactory, and objects missing an id or title are
 * dropped. Unknown fields are skipped with skipChildren, which passes over whole nested objects or
 * arrays.
 */
package com.taldarix.physiotherapy.utils;

import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.model.factory.EntityFactory;
import com.taldarix.physiotherapy.model.preflight.MasterAccount;
import com.taldarix.physiotherapy.model.preflight.PreflightPublication;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AmasParser
{

    @Inject JsonFactory _jsonFactory;
    @Inject EntityFactory _entityFactory;


    /**
     * Expects the parser on a START_ARRAY and returns with it on the matching END_ARRAY; only
     * string values are collected, so ["read", 3, "write"] yields [read, write].
     */
    private ArrayList<String> _parsePermissions(JsonParser jp) throws IOException
    {
        final ArrayList<String> permissions = new ArrayList<String>();

        while (jp.nextToken() != JsonToken.END_ARRAY)
        {
            JsonToken token = jp.getCurrentToken();
            if (token == JsonToken.VALUE_STRING)
            {
                permissions.add(jp.getValueAsString());
            }
        }
        return permissions;
    }


    /**
     * Expects the parser on the START_ARRAY of publication objects and returns with it on
     * END_ARRAY. Each object's id, title, name, permissions and _links are read. A publication is
     * kept only when id and title are both present, and its producer value is the href of the
     * producer link. For example {"id":"p1","title":"T","_links":{"producer":{"href":"h"}}} gives
     * createPreflightPublication("p1", "T", null, "h", null).
     */
    private ArrayList<PreflightPublication> _parsePublications(JsonParser jp) throws IOException
    {

        final ArrayList<PreflightPublication> result = new ArrayList<PreflightPublication>();

        while (jp.nextToken() != JsonToken.END_ARRAY)
        {
            String id = null;
            String title = null;
            String name = null;

            ArrayList<String> permissions = null;
            Map<String, String> links = null;

            while (jp.nextToken() != JsonToken.END_OBJECT)
            {
                JsonToken token = jp.getCurrentToken();
                if (token == JsonToken.FIELD_NAME)
                {
                    final String field = jp.getCurrentName();
                    // Advance past the field name to the start of its value
                    jp.nextToken();

                    if ("id".equals(field))
                    {
                        id = jp.getText();
                    }
                    else if ("title".equals(field))
                    {
                        title = jp.getText();
                    }
                    else if ("name".equals(field))
                    {
                        name = jp.getText();
                    }
                    else if ("permissions".equals(field))
                    {
                        permissions = _parsePermissions(jp);
                    }
                    else if ("_links".equals(field))
                    {
                        links = _parseLinks(jp);
                    }
                    else
                    {
                        // Any other field's value is skipped whole; for a scalar, skipChildren
                        // does nothing, which is fine since the value token is already current.
                        jp.skipChildren();
                    }
                }
                else if (token == JsonToken.START_ARRAY)
                {
                    // A nested array or object met where a field name is expected is skipped
                    // whole, so its inner END_OBJECT cannot end this publication's loop early.
                    jp.skipChildren();
                }
                else if (token == JsonToken.START_OBJECT)
                {
                    jp.skipChildren();
                }
            }
            if (id != null && title != null)
            {
                result.add(
                        _entityFactory.createPreflightPublication(
                                id, title, name,
                                links != null ? links.get("producer") : null,
                                permissions)
                );
            }
        }

        return result;
    }


    /**
     * Returns a map of links, storing each link's rel type and href.
     */
    private Map<String, String> _parseLinks(JsonParser jp) throws IOException
    {

        final Map<String, String> links = new HashMap<String, String>();

        // Starts on the _links START_OBJECT, where each field is a rel name whose value is an
        // object; for example {"producer":{"href":"x","type":"y"}} yields {producer=x}.
        while (jp.nextToken() != JsonToken.END_OBJECT)
        {
            String rel = jp.getCurrentName();
            String href = null;

            // Advance past the field name to the start of its value
            jp.nextToken();
            while (jp.nextToken() != JsonToken.END_OBJECT)
            {
                String field = jp.getCurrentName();
                jp.nextToken();

                if ("href".equals(field))
                {
                    href = jp.getText();
                }
                else
                {
                    jp.skipChildren();
                }

            }
            // A rel without an href is left out, and a repeated rel overwrites the earlier href in
            // the map.
            if (href != null)
            {
                links.put(rel, href);
            }
        }
        return links;
    }


    /**
     * Returns the master accounts found under a top-level masters field. A Jackson
     * JsonParseException is logged and rethrown as an IOException carrying its message, and the
     * finally block closes the parser whether parsing succeeded or threw.
     */
    public ArrayList<MasterAccount> parsePermissionResponse(InputStream response) throws IOException
    {

        JsonParser jp = null;
        final ArrayList<MasterAccount> result;

        try
        {

            jp = _jsonFactory.createParser(response);
            jp.nextToken(); // Advance to the root object start
            result = _parsePermissionResponse(jp);
            jp.close();

        }
        catch (JsonParseException e)
        {
            DpsLog.d(DpsLogCategory.PARSING, e);
            throw new IOException("Json parsing error : " + e.getMessage());
        }
        finally
        {
            // Any failure while closing is ignored, so it cannot replace a result or an exception
            // already on its way out.
            if (jp != null) try { jp.close(); } catch (IOException e) {}
        }

        return result;
    }


    /**
     * Expects the parser on the root START_OBJECT. Only the first field is checked: if it is not
     * named masters, the result is empty. Each master object needs an id and a title, so
     * {"masters":[{"id":"1","title":"A"},{"id":"2"}]} yields one MasterAccount.
     */
    private ArrayList<MasterAccount> _parsePermissionResponse(JsonParser jp) throws IOException
    {

        final ArrayList<MasterAccount> masters = new ArrayList<MasterAccount>();

        jp.nextToken();
        if ("masters".equals(jp.getText()))
        {

            // Advance past the masters field name to the start of its value - the array start
            jp.nextToken();

            while (jp.nextToken() != JsonToken.END_ARRAY)
            {

                String id = null;
                String title = null;
                ArrayList<PreflightPublication> publications = null;
                ArrayList<String> permissions = null;

                while (jp.nextToken() != JsonToken.END_OBJECT)
                {

                    JsonToken token = jp.getCurrentToken();
                    if (token == JsonToken.FIELD_NAME)
                    {
                        String field = jp.getCurrentName();
                        // Advance past the field name to the start of its value
                        jp.nextToken();

                        if ("id".equals(field)) id = jp.getText();
                        else if ("title".equals(field)) title = jp.getText();
                        else if ("permissions".equals(field)) permissions = _parsePermissions(jp);
                        else if ("publications".equals(field)) publications = _parsePublications(jp);
                        else jp.skipChildren();
                    }
                    else if (token == JsonToken.START_ARRAY)
                    {
                        jp.skipChildren();
                    }
                    else if (token == JsonToken.START_OBJECT)
                    {
                        jp.skipChildren();
                    }

                }

                if (id != null && title != null)
                {
                    final MasterAccount master = _entityFactory.createMasterAccount(id, title, permissions, publications);
                    masters.add(master);
                }
            }
        }


        return masters;
    }

}
