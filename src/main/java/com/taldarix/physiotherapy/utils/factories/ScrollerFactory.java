package com.taldarix.physiotherapy.utils.factories;

import android.content.Context;
import android.widget.OverScroller;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ScrollerFactory
{
    @Inject
    public ScrollerFactory()
    {
    }

    public OverScroller createScroller(Context context)
    {
        return new OverScroller(context);
    }
}
