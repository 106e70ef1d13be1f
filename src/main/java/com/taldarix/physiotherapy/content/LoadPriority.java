/*
 * Constant-free enums; LoadPriority appears here only as a type argument of the renderer's
 * scheduler.
 */
package com.taldarix.physiotherapy.content;

public enum LoadPriority
{
    ;

    public enum ContentType
    {
    }
}
