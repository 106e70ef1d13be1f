/*
 * Dagger binding that only injects members into an existing SignInOperation, since its provide key
 * is null. attach resolves the authentication provider and the Operation supertype members
 * binding, getDependencies reports both to the graph, and injectMembers sets the provider field
 * before injecting the inherited fields.
 */
package com.taldarix.physiotherapy.operation;

import com.taldarix.physiotherapy.auth.AuthenticationProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SignInOperation$$InjectAdapter extends Binding<SignInOperation> implements MembersInjector<SignInOperation> {
  private Binding<AuthenticationProvider> _authenticationProvider;
  private Binding<Operation> operationBinding;

  public SignInOperation$$InjectAdapter() {
    super(null, "members/com.taldarix.physiotherapy.operation.SignInOperation", false, SignInOperation.class);
  }

  @Override
  public void attach(Linker linker) {
    _authenticationProvider = (Binding<AuthenticationProvider>)linker.requestBinding("com.taldarix.physiotherapy.auth.AuthenticationProvider", SignInOperation.class, getClass().getClassLoader());
    // Requests the supertype members binding so that fields declared on Operation are filled in
    // the same pass.
    operationBinding = (Binding<Operation>)linker.requestBinding("members/com.taldarix.physiotherapy.operation.Operation", SignInOperation.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_authenticationProvider);
    injectMembersBindings.add(operationBinding);
  }

  @Override
  public void injectMembers(SignInOperation object) {
    object._authenticationProvider = _authenticationProvider.get();
    // Runs after the subclass field is set, so the whole object is injected in a single call.
    operationBinding.injectMembers(object);
  }
}
