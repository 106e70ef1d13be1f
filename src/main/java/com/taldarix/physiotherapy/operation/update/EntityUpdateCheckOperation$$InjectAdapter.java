/*
 * Binds the injected fields of EntityUpdateCheckOperation so an instance built elsewhere can have
 * its helpers filled in. attach must run first: it resolves one binding per injected type plus one
 * for the Operation base class. getDependencies reports those same bindings, and injectMembers
 * copies each binding's instance into the matching field of the object.
 */
package com.taldarix.physiotherapy.operation.update;

import com.taldarix.physiotherapy.configuration.SettingsService;
import com.taldarix.physiotherapy.entitlement.EntitlementHelper;
import com.taldarix.physiotherapy.model.factory.EntityFactory;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.VersionedEntityMimeTypes;
import com.taldarix.physiotherapy.utils.EntityDeliveryServiceParser;
import com.taldarix.physiotherapy.utils.HttpUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<EntityUpdateCheckOperation>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injection of @Inject-annotated fields
 * <li>Linking to its supertype 'members/com.taldarix.physiotherapy.operation.Operation'
 * </ul>
 */
public final class EntityUpdateCheckOperation$$InjectAdapter extends Binding<EntityUpdateCheckOperation>
		implements
			MembersInjector<EntityUpdateCheckOperation> {
	/**
	 * Each holds the binding for one injected field of the operation; all stay null until attach
	 * runs, so injectMembers before attach would fail on the first get().
	 */
	private Binding<HttpUtils> _httpUtils;
	private Binding<SettingsService> _settingsService;
	private Binding<EntityFactory> _entityFactory;
	private Binding<VersionedEntityMimeTypes> _versionedMimeTypes;
	private Binding<EntitlementHelper> _entitlementHelper;
	private Binding<EntityDeliveryServiceParser> _entityParser;
	/**
	 * Binding that injects the fields declared by the Operation base class.
	 */
	private Binding<Operation> supertype;
	
	public EntityUpdateCheckOperation$$InjectAdapter() {
		// A null provide key plus a members key means this binding only fills fields of an
		// existing instance; the false flag marks it as not a singleton.
		super(null,
				"members/com.taldarix.physiotherapy.operation.update.EntityUpdateCheckOperation",
				false, EntityUpdateCheckOperation.class);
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
		// Each key is the fully qualified name of the field's type, and
		// EntityUpdateCheckOperation.class is passed as the type that requires it.
		_httpUtils = (Binding<HttpUtils>) linker.requestBinding(
				"com.taldarix.physiotherapy.utils.HttpUtils",
				EntityUpdateCheckOperation.class, getClass().getClassLoader());
		_settingsService = (Binding<SettingsService>) linker.requestBinding(
				"com.taldarix.physiotherapy.configuration.SettingsService",
				EntityUpdateCheckOperation.class, getClass().getClassLoader());
		_entityFactory = (Binding<EntityFactory>) linker.requestBinding(
				"com.taldarix.physiotherapy.model.factory.EntityFactory",
				EntityUpdateCheckOperation.class, getClass().getClassLoader());
		_versionedMimeTypes = (Binding<VersionedEntityMimeTypes>) linker
				.requestBinding(
						"com.taldarix.physiotherapy.operation.VersionedEntityMimeTypes",
						EntityUpdateCheckOperation.class, getClass()
								.getClassLoader());
		_entitlementHelper = (Binding<EntitlementHelper>) linker
				.requestBinding(
						"com.taldarix.physiotherapy.entitlement.EntitlementHelper",
						EntityUpdateCheckOperation.class, getClass()
								.getClassLoader());
		_entityParser = (Binding<EntityDeliveryServiceParser>) linker
				.requestBinding(
						"com.taldarix.physiotherapy.utils.EntityDeliveryServiceParser",
						EntityUpdateCheckOperation.class, getClass()
								.getClassLoader());
		// The "members/" prefix asks for Operation's field injector rather than a way to construct
		// an Operation, so base-class fields get filled as well.
		supertype = (Binding<Operation>) linker
				.requestBinding(
						"members/com.taldarix.physiotherapy.operation.Operation",
						EntityUpdateCheckOperation.class, getClass()
								.getClassLoader(), false, true);
	}
	
	/**
	 * Adds the dependencies of this binding to {@code injectMembersBindings}.
	 *
	 * @param getBindings bindings required for construction; none are added here
	 * @param injectMembersBindings bindings required by
	 *            {@link #injectMembers(EntityUpdateCheckOperation)}
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		// All seven bindings go into the members set; getBindings gets nothing because this
		// binding never constructs the object.
		injectMembersBindings.add(_httpUtils);
		injectMembersBindings.add(_settingsService);
		injectMembersBindings.add(_entityFactory);
		injectMembersBindings.add(_versionedMimeTypes);
		injectMembersBindings.add(_entitlementHelper);
		injectMembersBindings.add(_entityParser);
		injectMembersBindings.add(supertype);
	}
	
	/**
	 * Injects dependencies into the fields of {@code object}.
	 */
	@Override
	public void injectMembers(EntityUpdateCheckOperation object) {
		// Fields declared on the subclass are set first, each from its binding's get().
		object._httpUtils = _httpUtils.get();
		object._settingsService = _settingsService.get();
		object._entityFactory = _entityFactory.get();
		object._versionedMimeTypes = _versionedMimeTypes.get();
		object._entitlementHelper = _entitlementHelper.get();
		object._entityParser = _entityParser.get();
		// Base-class fields are filled last, by handing the same object to the Operation binding.
		supertype.injectMembers(object);
	}
	
}
