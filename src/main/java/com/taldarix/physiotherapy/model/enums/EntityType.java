/*
 * Maps the delivery service's entity type strings to enum values and back.
 */
package com.taldarix.physiotherapy.model.enums;

import com.taldarix.physiotherapy.model.Entity;

/**
 * Entity types of the delivery service; toString() gives the type as it appears in hrefs and JSON.
 */
public enum EntityType
{
    PUBLICATION("publication"), COLLECTION("collection"), ARTICLE("article"), BANNER("banner"),
    DYNAMIC_BANNER("dynamicBanner"), LAYOUT("layout"), CARD_TEMPLATE("cardTemplate"),
    SHARED_RESOURCE("sharedResource");

    private final String _value;

    EntityType(String value)
    {
        _value = value;
    }

    /**
     * Scans all values and compares case-sensitively, so "Layout" does not match "layout". An
     * unknown or null string throws IllegalArgumentException instead of returning null.
     */
    public static EntityType fromString(String value)
    {
        for (EntityType type : values())
        {
            if (type._value.equals(value))
            {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown entity type: " + value);
    }

    public static EntityType parse(Entity entity)
    {
        // Throws in the same way when the entity's type string is unknown.
        return fromString(entity.getEntityType());
    }

    @Override
    public String toString()
    {
        return _value;
    }
}
