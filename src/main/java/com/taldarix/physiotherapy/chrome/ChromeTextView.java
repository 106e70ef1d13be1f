/*
 * A text view that ChromeCustomization.registerViews can style directly.
 */
package com.taldarix.physiotherapy.chrome;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taldarix.physiotherapy.utils.FontUtils;

/**
 * A text view that takes its colour and font from a chrome style.
 */
public class ChromeTextView extends TextView implements ChromeStylable
{
    public ChromeTextView(Context context)
    {
        super(context);
    }

    public ChromeTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * The style is applied at once; a colour or font the style leaves null keeps the view's
     * current one.
     */
    @Override
    public void setCustomStyle(ChromeStyleDescriptor descriptor, FontUtils fontUtils)
    {
        ChromeCustomization.styleTextView(this, descriptor, fontUtils);
    }
}
