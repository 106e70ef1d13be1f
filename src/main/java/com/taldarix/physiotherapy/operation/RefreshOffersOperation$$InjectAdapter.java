/*
 * Dagger binding that fills the injected fields of a RefreshOffersOperation the caller has already
 * built. The null provide key means the binding serves only members injection, so the graph never
 * constructs the operation, whose constructor needs an element. The linker first calls attach to
 * resolve the two bindings, getDependencies reports them for graph validation, and injectMembers
 * then uses them.
 */
package com.taldarix.physiotherapy.operation;

import com.taldarix.physiotherapy.entitlement.EntitlementService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class RefreshOffersOperation$$InjectAdapter extends Binding<RefreshOffersOperation> implements MembersInjector<RefreshOffersOperation> {
  private Binding<EntitlementService> _entitlementService;
  private Binding<Operation> operationBinding;

  public RefreshOffersOperation$$InjectAdapter() {
    super(null, "members/com.taldarix.physiotherapy.operation.RefreshOffersOperation", false, RefreshOffersOperation.class);
  }

  @Override
  public void attach(Linker linker) {
    _entitlementService = (Binding<EntitlementService>)linker.requestBinding("com.taldarix.physiotherapy.entitlement.EntitlementService", RefreshOffersOperation.class, getClass().getClassLoader());
    // Asks for the members binding of the Operation supertype, so that fields declared there are
    // also injected.
    operationBinding = (Binding<Operation>)linker.requestBinding("members/com.taldarix.physiotherapy.operation.Operation", RefreshOffersOperation.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_entitlementService);
    injectMembersBindings.add(operationBinding);
  }

  @Override
  public void injectMembers(RefreshOffersOperation object) {
    object._entitlementService = _entitlementService.get();
    // Sets the subclass field first and then lets the supertype binding inject the inherited
    // fields of the same object.
    operationBinding.injectMembers(object);
  }
}
