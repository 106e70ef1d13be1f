/*
 * The constant names form part of the settings keys ChromeCustomization reads, so renaming one
 * changes which keys it uses.
 */
package com.taldarix.physiotherapy.chrome;

/**
 * The parts of the app's chrome that can carry a style of their own.
 */
public enum ChromeViewType
{
    NAVIGATION_BAR_STYLE,
    STATUS_BAR_STYLE,
    SETTINGS
}
