/*
 * A check box preference that records a chrome style and reapplies it each time its row view is
 * bound.
 */
package com.taldarix.physiotherapy.chrome.prefs;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;

import com.taldarix.physiotherapy.chrome.ChromeCustomization;
import com.taldarix.physiotherapy.chrome.ChromeStylable;
import com.taldarix.physiotherapy.chrome.ChromeStyleDescriptor;
import com.taldarix.physiotherapy.utils.FontUtils;

/**
 * A CheckBoxPreference whose title and summary take a chrome style; usable from preference XML.
 */
public class ChromeCheckBoxPreference extends CheckBoxPreference implements ChromeStylable
{
    private ChromeStyleDescriptor _descriptor;
    private FontUtils _fontUtils;

    public ChromeCheckBoxPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void setCustomStyle(ChromeStyleDescriptor descriptor, FontUtils fontUtils)
    {
        _descriptor = descriptor;
        _fontUtils = fontUtils;
        // notifyChanged makes the list rebind this row, so a style set after the row is shown
        // still reaches it.
        notifyChanged();
    }

    @Override
    protected void onBindView(View view)
    {
        super.onBindView(view);
        // Runs after super so the title and summary already hold their text; until a style
        // arrives, the null descriptor leaves them unstyled.
        ChromeCustomization.styleTextViews(view, _descriptor, _fontUtils);
    }
}
