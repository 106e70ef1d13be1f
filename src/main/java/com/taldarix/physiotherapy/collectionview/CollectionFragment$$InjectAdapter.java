/*
 * Dagger 1 binding for CollectionFragment that both fills its injected fields and creates new
 * instances. attach resolves one binding per dependency from the Linker, keyed by the dependency's
 * fully qualified class name. getDependencies reports those bindings so the graph can validate and
 * link them, and get and injectMembers then pull a value from each binding and write it straight
 * into the fragment's fields. attach must run before get or injectMembers, since the binding
 * fields stay null until then.
 */
package com.taldarix.physiotherapy.collectionview;

import com.taldarix.physiotherapy.chrome.ChromeCustomization;
import com.taldarix.physiotherapy.collectionview.controller.CollectionViewUtils;
import com.taldarix.physiotherapy.collectionview.controller.ViewControllerFactory;
import com.taldarix.physiotherapy.collectionview.pinning.PinManager;
import com.taldarix.physiotherapy.signal.SignalFactory;
import com.taldarix.physiotherapy.utils.DeviceUtils;
import com.taldarix.physiotherapy.utils.concurrent.BackgroundExecutor;
import com.taldarix.physiotherapy.utils.concurrent.ThreadUtils;
import com.taldarix.physiotherapy.utils.factories.ViewFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<CollectionFragment>} implementation which:
 * <ul>
 * <li>Injects the fields of CollectionFragment.
 * <li>Provides new CollectionFragment instances with their fields injected.
 * </ul>
 */
public final class CollectionFragment$$InjectAdapter extends Binding<CollectionFragment> implements MembersInjector<CollectionFragment>, Provider<CollectionFragment> {
	/**
	 * One binding per injected field of CollectionFragment, each assigned in attach; the names
	 * mirror the fragment's field names.
	 */
	private Binding<ViewControllerFactory> _controllerFactory;
	private Binding<CollectionViewUtils> _collectionViewUtils;
	private Binding<SignalFactory> _signalFactory;
	private Binding<ChromeCustomization> _chromeCustomization;
	private Binding<DeviceUtils> _deviceUtils;
	private Binding<BackgroundExecutor> _executor;
	private Binding<ThreadUtils> _threadUtils;
	private Binding<ViewFactory> _viewFactory;
	private Binding<PinManager> _pinManager;

	public CollectionFragment$$InjectAdapter() {
		// Arguments are the provide key, the members-injection key, false so the binding is not a
		// singleton and each get() builds a new fragment, and the class recorded as the requiring
		// source.
		super("com.taldarix.physiotherapy.collectionview.CollectionFragment", "members/com.taldarix.physiotherapy.collectionview.CollectionFragment", false, CollectionFragment.class);
	}
	
	/*
	 * Link with dependencies.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		// Each key is a class name string; CollectionFragment.class is passed as the requester so
		// linking errors can name it, and this adapter's class loader is used to load other
		// adapters.
		_controllerFactory = (Binding<ViewControllerFactory>)  linker.requestBinding("com.taldarix.physiotherapy.collectionview.controller.ViewControllerFactory", CollectionFragment.class, getClass().getClassLoader());
		_collectionViewUtils = (Binding<CollectionViewUtils>) linker.requestBinding("com.taldarix.physiotherapy.collectionview.controller.CollectionViewUtils", CollectionFragment.class, getClass().getClassLoader());
		_signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.taldarix.physiotherapy.signal.SignalFactory", CollectionFragment.class, getClass().getClassLoader());
		_chromeCustomization = (Binding<ChromeCustomization>) linker.requestBinding("com.taldarix.physiotherapy.chrome.ChromeCustomization", CollectionFragment.class, getClass().getClassLoader());
		_deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.taldarix.physiotherapy.utils.DeviceUtils", CollectionFragment.class, getClass().getClassLoader());
		_executor = (Binding<BackgroundExecutor>) linker.requestBinding("com.taldarix.physiotherapy.utils.concurrent.BackgroundExecutor", CollectionFragment.class, getClass().getClassLoader());
		_threadUtils = (Binding<ThreadUtils>) linker.requestBinding("com.taldarix.physiotherapy.utils.concurrent.ThreadUtils", CollectionFragment.class, getClass().getClassLoader());
		_viewFactory = (Binding<ViewFactory>) linker.requestBinding("com.taldarix.physiotherapy.utils.factories.ViewFactory", CollectionFragment.class, getClass().getClassLoader());
		_pinManager = (Binding<PinManager>) linker.requestBinding("com.taldarix.physiotherapy.collectionview.pinning.PinManager", CollectionFragment.class, getClass().getClassLoader());
	}
	
	/*
	 * Visit the injected members.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Every binding goes into injectMembersBindings and none into getBindings, because the
		// fragment is built with a no-argument constructor and receives everything through fields.
		injectMembersBindings.add(_controllerFactory);
		injectMembersBindings.add(_collectionViewUtils);
		injectMembersBindings.add(_signalFactory);
		injectMembersBindings.add(_chromeCustomization);
		injectMembersBindings.add(_deviceUtils);
		injectMembersBindings.add(_executor);
		injectMembersBindings.add(_threadUtils);
		injectMembersBindings.add(_viewFactory);
		injectMembersBindings.add(_pinManager);
	}

	/*
	 * Creates a new fragment and injects its dependencies
	 */
	@Override
	public CollectionFragment get() {
		// Construction and injection are separate steps, so a fragment created elsewhere can also
		// be filled through injectMembers alone.
		CollectionFragment result = new CollectionFragment();
		injectMembers(result);
		return result;
	}
	
	/*
	 * Copy the bound values into the instance's injected fields
	 */
	@Override
	public void injectMembers(CollectionFragment object) {
		// Fields are written directly, so these fields in CollectionFragment must stay non-private
		// for this same-package adapter to compile; whether each binding's get() returns a new or
		// shared object depends on how that dependency is bound.
		object._controllerFactory = _controllerFactory.get();
		object._collectionViewUtils = _collectionViewUtils.get();
		object._signalFactory = _signalFactory.get();
		object._chromeCustomization = _chromeCustomization.get();
		object._deviceUtils = _deviceUtils.get();
		object._executor = _executor.get();
		object._threadUtils = _threadUtils.get();
		object._viewFactory = _viewFactory.get();
		object._pinManager = _pinManager.get();
	}

}
