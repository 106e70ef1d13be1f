/*
 * Dagger 1 binding that builds ActivityLifecycleService through its constructor. attach resolves
 * the MainApplication and SignalFactory bindings from the linker, getDependencies reports them as
 * constructor (get) dependencies rather than member-injection ones, and get passes their values to
 * the constructor. attach must run before get, since both binding fields stay null until then.
 */
package com.taldarix.physiotherapy.utils;

import com.taldarix.physiotherapy.MainApplication;
import com.taldarix.physiotherapy.signal.SignalFactory;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ActivityLifecycleService$$InjectAdapter extends Binding<ActivityLifecycleService> implements Provider<ActivityLifecycleService> {
  private Binding<MainApplication> app;
  private Binding<SignalFactory> signalFactory;

  public ActivityLifecycleService$$InjectAdapter() {
    // The arguments are the provide key, the members key, the singleton flag, and the class that
    // requires this binding.
    super("com.taldarix.physiotherapy.utils.ActivityLifecycleService", "members/com.taldarix.physiotherapy.utils.ActivityLifecycleService", true, ActivityLifecycleService.class);
  }

  @Override
  public void attach(Linker linker) {
    app = (Binding<MainApplication>) linker.requestBinding("com.taldarix.physiotherapy.MainApplication", ActivityLifecycleService.class, getClass().getClassLoader());
    signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.taldarix.physiotherapy.signal.SignalFactory", ActivityLifecycleService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(app);
    getBindings.add(signalFactory);
  }

  @Override
  public ActivityLifecycleService get() {
    ActivityLifecycleService result = new ActivityLifecycleService(app.get(), signalFactory.get());
    return result;
  }

}
