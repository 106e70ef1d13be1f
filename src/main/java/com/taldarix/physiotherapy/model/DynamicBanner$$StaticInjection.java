/*
 * Fills DynamicBanner's static persistence manager once the linker has resolved its binding in
 * attach. inject must run after attach and before DynamicBanner.getDao is first called.
 */
package com.taldarix.physiotherapy.model;

import com.taldarix.physiotherapy.persistence.PersistenceManager;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

public final class DynamicBanner$$StaticInjection extends StaticInjection {
  private Binding<PersistenceManager> _persistenceManager;

  @Override public void attach(Linker linker) {
    _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("com.taldarix.physiotherapy.persistence.PersistenceManager", DynamicBanner.class, getClass().getClassLoader());
  }

  @Override public void inject() {
    DynamicBanner._persistenceManager = _persistenceManager.get();
  }
}
