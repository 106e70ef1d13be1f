/*
 * The contract through which registerViews hands a non-null style and a font helper to a view or
 * preference.
 */
package com.taldarix.physiotherapy.chrome;

import com.taldarix.physiotherapy.utils.FontUtils;

/**
 * A view or preference that ChromeCustomization can style.
 */
public interface ChromeStylable
{
    void setCustomStyle(ChromeStyleDescriptor descriptor, FontUtils fontUtils);
}
