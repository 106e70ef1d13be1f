/*
 * A checked exception for parser failures that keeps both a message and the underlying cause.
 */
package com.taldarix.physiotherapy.utils;

public class EntityDeliveryServiceParserException extends Exception
{
    public EntityDeliveryServiceParserException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
