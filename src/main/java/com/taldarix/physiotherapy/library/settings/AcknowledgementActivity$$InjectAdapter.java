/*
 * Dagger 1 members-injection binding for AcknowledgementActivity. The linker first calls attach to
 * look up bindings for the three injected fields and for the DpsActivity members, then
 * getDependencies reports those four bindings. injectMembers copies instances from them into the
 * activity's package-visible fields. get builds a fresh activity and injects it. attach must have
 * run before get or injectMembers, because until then the binding fields are null.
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
 * A binding for {@link com.taldarix.physiotherapy.library.settings.AcknowledgementActivity} to support member injection.
 */
public final class AcknowledgementActivity$$InjectAdapter extends Binding<AcknowledgementActivity> implements
                                                                                             MembersInjector<AcknowledgementActivity>, Provider<AcknowledgementActivity>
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
     * Instantiates a new acknowledgement activity inject adapter.
     */
    public AcknowledgementActivity$$InjectAdapter()
    {
        // Registers the class name as the provide key and a members/ prefixed key for members
        // injection. The false flag marks the binding as not a singleton, and the class is
        // recorded as the one requiring it.
        super("com.taldarix.physiotherapy.library.settings.AcknowledgementActivity", "members/com.taldarix.physiotherapy.library.settings.AcknowledgementActivity", false,
            AcknowledgementActivity.class);
    }

    /*
     * (non-Javadoc)
     * @see dagger.internal.Binding#attach(dagger.internal.Linker)
     */
    @Override
    public void attach(final Linker linker)
    {
        // Each lookup passes the requiring class and this adapter's class loader along with the
        // key, so the linker can load the matching binding.
        _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.taldarix.physiotherapy.utils.DeviceUtils",
            AcknowledgementActivity.class, getClass().getClassLoader());
        _chromeCustomization = (Binding<ChromeCustomization>) linker.requestBinding("com.taldarix.physiotherapy.chrome.ChromeCustomization",
            AcknowledgementActivity.class, getClass().getClassLoader());
        _fontUtils = (Binding<FontUtils>) linker.requestBinding("com.taldarix.physiotherapy.utils.FontUtils", AcknowledgementActivity.class,
            getClass().getClassLoader());
        // The DpsActivity binding is requested by its members key, so it fills the base class's
        // injected fields instead of providing a DpsActivity instance.
        supertype = (Binding<DpsActivity>) linker.requestBinding("members/com.taldarix.physiotherapy.utils.DpsActivity", AcknowledgementActivity.class,
            getClass().getClassLoader(), false, true);
    }

    /*
     * (non-Javadoc)
     * @see dagger.internal.Binding#getDependencies(java.util.Set, java.util.Set)
     */
    @Override
    public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings)
    {
        // All four bindings go into the members-injection set and none into the get set, because
        // construction uses the no-argument constructor and needs nothing injected.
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
    public AcknowledgementActivity get()
    {
        // Each call returns a new, injected activity, which matches the non-singleton flag passed
        // in the constructor.
        final AcknowledgementActivity result = new AcknowledgementActivity();
        injectMembers(result);
        return result;
    }

    /*
     * (non-Javadoc)
     * @see dagger.MembersInjector#injectMembers(java.lang.Object)
     */
    @Override
    public void injectMembers(final AcknowledgementActivity object)
    {
        // The fields are assigned directly, which compiles because the adapter is in the
        // activity's package. Each value comes from the linked binding's get.
        object._deviceUtils = _deviceUtils.get();
        object._chromeCustomization = _chromeCustomization.get();
        object._fontUtils = _fontUtils.get();
        // Superclass members are injected last, after this class's three fields.
        supertype.injectMembers(object);
    }

}
