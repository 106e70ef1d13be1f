/*
 * Mutable holder filled by ChromeCustomization; the colours are ARGB ints as Color.parseColor
 * returns them.
 */
package com.taldarix.physiotherapy.chrome;

/**
 * One chrome style as the settings define it. A null field means the platform default.
 */
public class ChromeStyleDescriptor
{
    public Integer backgroundColor;
    public Integer primaryColor;
    public String fontName;
}
