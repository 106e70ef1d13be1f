/*
 * Dagger members injector for the browse page pinning operation. attach resolves bindings for the
 * safe key generator, the purge manager and the FileListDownloadOperation superclass, and
 * getDependencies reports them. injectMembers assigns the two fields, then lets the superclass
 * binding inject its own fields. attach must run first, because the binding fields start out null.
 */
package com.taldarix.physiotherapy.operation.pinning;

import com.taldarix.physiotherapy.glide.DpsSafeKeyGenerator;
import com.taldarix.physiotherapy.operation.FileListDownloadOperation;
import com.taldarix.physiotherapy.operation.purge.PurgeManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/** Injects the member fields of {@link PinCollectionBrowsePageOperation}. */
public final class PinCollectionBrowsePageOperation$$InjectAdapter extends Binding<PinCollectionBrowsePageOperation>
		implements MembersInjector<PinCollectionBrowsePageOperation> {
	private Binding<PurgeManager> _purgeManager;
	private Binding<DpsSafeKeyGenerator> _safeKeyGenerator;
	private Binding<FileListDownloadOperation> supertype;

	/** Creates a new instance of the class. */
	public PinCollectionBrowsePageOperation$$InjectAdapter() {
		// It has no provide key and no singleton scope, so it is registered only under the members
		// key and fills the fields of an instance created elsewhere.
		super(null, "members/com.taldarix.physiotherapy.operation.pinning.PinCollectionBrowsePageOperation", false, PinCollectionBrowsePageOperation.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		_safeKeyGenerator = (Binding<DpsSafeKeyGenerator>) linker.requestBinding("com.taldarix.physiotherapy.glide.DpsSafeKeyGenerator", PinCollectionBrowsePageOperation.class, getClass().getClassLoader());
		_purgeManager = (Binding<PurgeManager>) linker.requestBinding("com.taldarix.physiotherapy.operation.purge.PurgeManager", PinCollectionBrowsePageOperation.class, getClass().getClassLoader());
		// Requested by the superclass's members key, so the fields FileListDownloadOperation
		// declares for injection are filled as well.
		supertype = (Binding<FileListDownloadOperation>)linker.requestBinding("members/com.taldarix.physiotherapy.operation.FileListDownloadOperation", PinCollectionBrowsePageOperation.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// All three are members-injection dependencies, and getBindings stays empty.
		injectMembersBindings.add(_safeKeyGenerator);
		injectMembersBindings.add(_purgeManager);
		injectMembersBindings.add(supertype);
	}

	@Override
	public void injectMembers(PinCollectionBrowsePageOperation object) {
		object._safeKeyGenerator = _safeKeyGenerator.get();
		object._purgeManager = _purgeManager.get();
		supertype.injectMembers(object);
	}
}
