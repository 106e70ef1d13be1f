/*
 * Dagger binding that can both build and inject a SignOutOperation. Its provide key is non-null,
 * so the graph can supply instances through get, which calls the no-argument constructor and then
 * runs the same injectMembers path used for objects created elsewhere. attach must run before
 * either path, because both read the bindings it resolves.
 */
package com.taldarix.physiotherapy.operation;

import com.taldarix.physiotherapy.auth.AuthenticationProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SignOutOperation$$InjectAdapter extends Binding<SignOutOperation> implements MembersInjector<SignOutOperation>, Provider<SignOutOperation> {
  private Binding<AuthenticationProvider> _authenticationProvider;
  private Binding<Operation> operationBinding;

  public SignOutOperation$$InjectAdapter() {
    // The first key lets the graph provide the type, and the second key lets it inject members
    // into an existing instance.
    super("com.taldarix.physiotherapy.operation.SignOutOperation", "members/com.taldarix.physiotherapy.operation.SignOutOperation", false, SignOutOperation.class);
  }

  @Override
  public void attach(Linker linker) {
    _authenticationProvider = (Binding<AuthenticationProvider>)linker.requestBinding("com.taldarix.physiotherapy.auth.AuthenticationProvider", SignOutOperation.class, getClass().getClassLoader());
    operationBinding = (Binding<Operation>)linker.requestBinding("members/com.taldarix.physiotherapy.operation.Operation", SignOutOperation.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_authenticationProvider);
    injectMembersBindings.add(operationBinding);
  }

  @Override
  public SignOutOperation get() {
    // The adapter is in the same package as the protected constructor, so it can call it.
    SignOutOperation result = new SignOutOperation();
    // The fresh instance has no provider yet, so it is injected before it is returned.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SignOutOperation object) {
    object._authenticationProvider = _authenticationProvider.get();
    // The supertype binding fills the fields inherited from Operation after the subclass field is
    // set.
    operationBinding.injectMembers(object);
  }
}
