/*
 * Dagger members injector for the article pinning operation. attach resolves one binding for each
 * injected dependency and one for the Operation superclass. getDependencies reports these bindings
 * to the graph, and injectMembers fills the fields from them. attach must run before
 * injectMembers, because the binding fields stay null until then.
 */
package com.taldarix.physiotherapy.operation.pinning;

import com.taldarix.physiotherapy.collectionview.pinning.PinUtils;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.purge.PurgeManager;
import com.taldarix.physiotherapy.utils.ExceptionUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/** Injects the member fields of {@link PinCollectionArticlesOperation}. */
public final class PinCollectionArticlesOperation$$InjectAdapter extends Binding<PinCollectionArticlesOperation>
		implements MembersInjector<PinCollectionArticlesOperation> {
	private Binding<ExceptionUtils> _exceptionUtils;
	private Binding<PinUtils> _pinUtils;
	private Binding<PurgeManager> _purgeManager;
	private Binding<Operation> supertype;

	/** Creates a new instance of the class. */
	public PinCollectionArticlesOperation$$InjectAdapter() {
		// It has no provide key and is not a singleton, so it is registered only under the members
		// key and fills the fields of an instance built elsewhere.
		super(null, "members/com.taldarix.physiotherapy.operation.pinning.PinCollectionArticlesOperation", false, PinCollectionArticlesOperation.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		_purgeManager = (Binding<PurgeManager>) linker.requestBinding("com.taldarix.physiotherapy.operation.purge.PurgeManager", PinCollectionArticlesOperation.class, getClass().getClassLoader());
		_exceptionUtils = (Binding<ExceptionUtils>) linker.requestBinding("com.taldarix.physiotherapy.utils.ExceptionUtils", PinCollectionArticlesOperation.class, getClass().getClassLoader());
		_pinUtils = (Binding<PinUtils>) linker.requestBinding("com.taldarix.physiotherapy.collectionview.pinning.PinUtils", PinCollectionArticlesOperation.class, getClass().getClassLoader());
		// The superclass is requested by its members key, so the fields Operation declares for
		// injection are resolved through their own binding.
		supertype = (Binding<Operation>)linker.requestBinding("members/com.taldarix.physiotherapy.operation.Operation", PinCollectionArticlesOperation.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// All four go in as members-injection dependencies and getBindings stays empty, since no
		// constructor is injected here.
		injectMembersBindings.add(_purgeManager);
		injectMembersBindings.add(_exceptionUtils);
		injectMembersBindings.add(_pinUtils);
		injectMembersBindings.add(supertype);
	}

	@Override
	public void injectMembers(PinCollectionArticlesOperation object) {
		object._purgeManager = _purgeManager.get();
		object._exceptionUtils = _exceptionUtils.get();
		object._pinUtils = _pinUtils.get();
		// The subclass's own fields are assigned before the superclass binding injects its fields
		// into the same object.
		supertype.injectMembers(object);
	}
}
