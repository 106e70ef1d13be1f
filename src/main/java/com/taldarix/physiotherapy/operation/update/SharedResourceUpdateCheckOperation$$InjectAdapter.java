package com.taldarix.physiotherapy.operation.update;

import com.taldarix.physiotherapy.configuration.SettingsService;
import com.taldarix.physiotherapy.entitlement.EntitlementHelper;
import com.taldarix.physiotherapy.operation.Operation;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<SharedResourceUpdateCheckOperation>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injection of @Inject-annotated fields
 * <li>Linking to its supertype 'members/com.taldarix.physiotherapy.operation.Operation'
 * </ul>
 */
public final class SharedResourceUpdateCheckOperation$$InjectAdapter extends Binding<SharedResourceUpdateCheckOperation>
		implements
			MembersInjector<SharedResourceUpdateCheckOperation> {
	private Binding<SettingsService> _settingsService;
	private Binding<EntitlementHelper> _entitlementHelper;
	private Binding<Operation> supertype;
	
	public SharedResourceUpdateCheckOperation$$InjectAdapter() {
		// Null provide key and not a singleton: this adapter only injects fields and never
		// constructs the operation.
		super(
				null,
				"members/com.taldarix.physiotherapy.operation.update.SharedResourceUpdateCheckOperation",
				false, SharedResourceUpdateCheckOperation.class);
	}
	
	/**
	 * Links this binding with its dependencies such that they are available
	 * to be injected in this binding's {@link #injectMembers} method.
	 *
	 * @param linker used to request dependent bindings
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		_settingsService = (Binding<SettingsService>) linker.requestBinding(
				"com.taldarix.physiotherapy.configuration.SettingsService",
				SharedResourceUpdateCheckOperation.class, getClass()
						.getClassLoader());
		_entitlementHelper = (Binding<EntitlementHelper>) linker
				.requestBinding(
						"com.taldarix.physiotherapy.entitlement.EntitlementHelper",
						SharedResourceUpdateCheckOperation.class, getClass()
								.getClassLoader());
		// With mustHaveInjections false, Operation may have no @Inject fields of its own. The flag
		// true marks it as a library binding.
		supertype = (Binding<Operation>) linker
				.requestBinding(
						"members/com.taldarix.physiotherapy.operation.Operation",
						SharedResourceUpdateCheckOperation.class,
						getClass().getClassLoader(), false, true);
	}
	
	/**
	 * Adds the dependencies of this binding to {@code injectMembersBindings}.
	 *
	 * @param getBindings bindings required for construction; none are added here
	 * @param injectMembersBindings bindings required by
	 *            {@link #injectMembers(SharedResourceUpdateCheckOperation)}
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		// Must list every binding used in injectMembers, so the graph validates them.
		injectMembersBindings.add(_settingsService);
		injectMembersBindings.add(_entitlementHelper);
		injectMembersBindings.add(supertype);
	}
	
	/**
	 * Injects dependencies into the fields of {@code object}.
	 */
	@Override
	public void injectMembers(SharedResourceUpdateCheckOperation object) {
		// The fields are package-private, so this adapter must stay in the same package.
		object._settingsService = _settingsService.get();
		object._entitlementHelper = _entitlementHelper.get();
		supertype.injectMembers(object);
	}
	
}
