/*
 * Plain holder for one delivery-service entity: identity, text, single and listed links, and
 * edge-auth token fields.
 */
package com.taldarix.physiotherapy.model.vo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The values of one entity as the delivery service describes it.
 */
public class EntityDescriptor
{
    public String entityType;
    public String entityName;
    public String entityId;
    public String version;
    public String title;
    public String description;
    /**
     * Both maps start empty rather than null.
     */
    public Map<String, LinkDescriptor> links = new HashMap<>();
    public Map<String, List<LinkDescriptor>> linkLists = new HashMap<>();

    public String edgeAuthToken;
    public String edgeAuthTokenScope;
    public Long edgeAuthTokenExpiration;
    public long edgeAuthTokenTimestamp;
    public long edgeAuthTokenDuration;

    /**
     * Gives null both for an unknown link name and for a link whose href is null.
     */
    public String getHref(String linkName)
    {
        LinkDescriptor link = links.get(linkName);
        return link == null ? null : link.href;
    }
}
