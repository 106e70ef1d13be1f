/*
 * Dagger 1 binding that creates AmasParser with its no-argument constructor and then injects its
 * Jackson JsonFactory and EntityFactory fields. attach requests both bindings from the linker,
 * getDependencies reports them as members-injection dependencies, and get builds the instance and
 * passes it to injectMembers.
 */
package com.taldarix.physiotherapy.utils;

import com.taldarix.physiotherapy.model.factory.EntityFactory;
import com.fasterxml.jackson.core.JsonFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AmasParser$$InjectAdapter extends Binding<AmasParser> implements MembersInjector<AmasParser>, Provider<AmasParser> {
  private Binding<JsonFactory> _jsonFactory;
  private Binding<EntityFactory> _entityFactory;

  public AmasParser$$InjectAdapter() {
    // The true argument marks the binding as a singleton, matching the @Singleton on AmasParser.
    super("com.taldarix.physiotherapy.utils.AmasParser", "members/com.taldarix.physiotherapy.utils.AmasParser", true, AmasParser.class);
  }

  @Override
  public void attach(Linker linker) {
    _jsonFactory = (Binding<JsonFactory>) linker.requestBinding("com.fasterxml.jackson.core.JsonFactory", AmasParser.class, getClass().getClassLoader());
    _entityFactory = (Binding<EntityFactory>) linker.requestBinding("com.taldarix.physiotherapy.model.factory.EntityFactory", AmasParser.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_jsonFactory);
    injectMembersBindings.add(_entityFactory);
  }

  @Override
  public AmasParser get() {
    // The parser is usable only after injectMembers runs, since its parsing methods read
    // _jsonFactory and _entityFactory.
    AmasParser result = new AmasParser();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AmasParser object) {
    object._jsonFactory = _jsonFactory.get();
    object._entityFactory = _entityFactory.get();
  }

}
