/*
 * Dagger provider binding that builds VersionedEntityMimeTypes with its no-argument constructor.
 * The class has no injected fields, so the binding needs no attach step.
 */
package com.taldarix.physiotherapy.operation;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class VersionedEntityMimeTypes$$InjectAdapter extends Binding<VersionedEntityMimeTypes> implements Provider<VersionedEntityMimeTypes> {

  public VersionedEntityMimeTypes$$InjectAdapter() {
    // The true flag marks the binding as a singleton, which matches the @Singleton annotation on
    // the class.
    super("com.taldarix.physiotherapy.operation.VersionedEntityMimeTypes", "members/com.taldarix.physiotherapy.operation.VersionedEntityMimeTypes", true, VersionedEntityMimeTypes.class);
  }

  @Override
  public VersionedEntityMimeTypes get() {
    VersionedEntityMimeTypes result = new VersionedEntityMimeTypes();
    return result;
  }

}
