/*
 * A Dagger binding that makes DynamicBanner instances and fills their injected members. attach
 * looks up the parser binding by key and the members-only binding of DynamicContent, and
 * getDependencies reports both as member dependencies. get builds a banner with the
 * package-private constructor and passes it to injectMembers. That method sets the parser and
 * hands the object to the DynamicContent binding for its inherited fields. attach must run before
 * get or injectMembers, because both binding fields stay null until then.
 */
package com.taldarix.physiotherapy.model;

import com.taldarix.physiotherapy.utils.EntityDeliveryServiceParser;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DynamicBanner$$InjectAdapter extends Binding<DynamicBanner> implements Provider<DynamicBanner>, MembersInjector<DynamicBanner> {
  private Binding<EntityDeliveryServiceParser> _entityParser;
  private Binding<DynamicContent> supertype;

  public DynamicBanner$$InjectAdapter() {
    super("com.taldarix.physiotherapy.model.DynamicBanner", "members/com.taldarix.physiotherapy.model.DynamicBanner", false, DynamicBanner.class);
  }

  @Override public void attach(Linker linker) {
    _entityParser = (Binding<EntityDeliveryServiceParser>) linker.requestBinding("com.taldarix.physiotherapy.utils.EntityDeliveryServiceParser", DynamicBanner.class, getClass().getClassLoader());
    // The "members/" key asks only for injection of DynamicContent's fields into an existing
    // object, not for a new instance.
    supertype = (Binding<DynamicContent>) linker.requestBinding("members/com.taldarix.physiotherapy.model.DynamicContent", DynamicBanner.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_entityParser);
    injectMembersBindings.add(supertype);
  }

  @Override public DynamicBanner get() {
    DynamicBanner result = new DynamicBanner();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(DynamicBanner object) {
    object._entityParser = _entityParser.get();
    supertype.injectMembers(object);
  }
}
