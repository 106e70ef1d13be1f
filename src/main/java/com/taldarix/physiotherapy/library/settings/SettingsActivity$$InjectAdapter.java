/*
 * Dagger 1 binding that lets the object graph inject SettingsActivity. attach looks up bindings
 * for DeviceUtils, ChromeCustomization, FontUtils and the DpsActivity members, and getDependencies
 * hands those four to the linker as members-injection dependencies. injectMembers writes the
 * resolved instances into the activity, then delegates to the supertype binding. get constructs
 * the activity with its no-argument constructor and injects it. The linker must call attach before
 * injection, because the four binding fields start out null.
 */
package com.taldarix.physiotherapy.library.settings;

import com.taldarix.physiotherapy.chrome.ChromeCustomization;
import com.taldarix.physiotherapy.utils.DeviceUtils;
import com.taldarix.physiotherapy.utils.DpsActivity;
import com.taldarix.physiotherapy.utils.FontUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link com.taldarix.physiotherapy.library.settings.SettingsActivity} to support member injection.
 */
public final class SettingsActivity$$InjectAdapter extends Binding<SettingsActivity> implements
                                                                              MembersInjector<SettingsActivity>, Provider<SettingsActivity>
{

    /** The  deviceUtils. */
    private Binding<DeviceUtils>       _deviceUtils;

    /** The  chromeCustomization. */
    private Binding<ChromeCustomization> _chromeCustomization;

    /** The  fontUtils. */
    private Binding<FontUtils>         _fontUtils;

    /** The supertype. */
    private Binding<DpsActivity>       supertype;

    /**
     * Instantiates a new settings activity inject adapter.
     */
    public SettingsActivity$$InjectAdapter()
    {
        // The second key carries the members/ prefix used for field injection. The false flag
        // makes this a non-singleton binding.
        super("com.taldarix.physiotherapy.library.settings.SettingsActivity", "members/com.taldarix.physiotherapy.library.settings.SettingsActivity", false,
            SettingsActivity.class);
    }

    /*
     * (non-Javadoc)
     * @see dagger.internal.Binding#attach(dagger.internal.Linker)
     */
    @Override
    public void attach(final Linker linker)
    {
        _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.taldarix.physiotherapy.utils.DeviceUtils",
                SettingsActivity.class, getClass().getClassLoader());
        _chromeCustomization = (Binding<ChromeCustomization>) linker.requestBinding("com.taldarix.physiotherapy.chrome.ChromeCustomization",
        		SettingsActivity.class, getClass().getClassLoader());
        _fontUtils = (Binding<FontUtils>) linker.requestBinding("com.taldarix.physiotherapy.utils.FontUtils", SettingsActivity.class,
            getClass().getClassLoader());
        // Using the members key for DpsActivity means the supertype binding fills the base class's
        // injected fields rather than creating a separate object.
        supertype = (Binding<DpsActivity>) linker.requestBinding("members/com.taldarix.physiotherapy.utils.DpsActivity", SettingsActivity.class,
            getClass().getClassLoader(), false, true);
    }

    /*
     * (non-Javadoc)
     * @see dagger.internal.Binding#getDependencies(java.util.Set, java.util.Set)
     */
    @Override
    public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings)
    {
        // The first set stays untouched because construction needs no injected arguments.
        injectMembersBindings.add(_deviceUtils);
        injectMembersBindings.add(_chromeCustomization);
        injectMembersBindings.add(_fontUtils);
        injectMembersBindings.add(supertype);
    }

    /*
     * (non-Javadoc)
     * @see dagger.internal.Binding#get()
     */
    @Override
    public SettingsActivity get()
    {
        // Each call builds a new activity and injects it, consistent with the non-singleton flag.
        final SettingsActivity result = new SettingsActivity();
        injectMembers(result);
        return result;
    }

    /*
     * (non-Javadoc)
     * @see dagger.MembersInjector#injectMembers(java.lang.Object)
     */
    @Override
    public void injectMembers(final SettingsActivity object)
    {
        // Direct assignment to the package-private fields works because the adapter is in the same
        // package as SettingsActivity.
        object._deviceUtils = _deviceUtils.get();
        object._chromeCustomization = _chromeCustomization.get();
        object._fontUtils = _fontUtils.get();
        // The base class members are injected after this class's three fields.
        supertype.injectMembers(object);
    }

}
