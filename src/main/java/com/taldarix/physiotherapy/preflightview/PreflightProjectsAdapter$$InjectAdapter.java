/*
 * Injects the four service fields of PreflightProjectsAdapter through Dagger 1's runtime linking.
 * The linker first calls attach, which resolves each dependency by its type key. getDependencies
 * then reports those bindings so the graph can be checked, and injectMembers copies an instance
 * from each binding into the adapter's fields. attach must run before the other two methods,
 * because until then the binding fields are null.
 */
package com.taldarix.physiotherapy.preflightview;

import com.taldarix.physiotherapy.entitlement.EntitlementService;
import com.taldarix.physiotherapy.utils.DeviceUtils;
import com.taldarix.physiotherapy.utils.PreferencesService;
import com.taldarix.physiotherapy.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link Binding} implementation which injects dagger dependencies.
 */
public final class PreflightProjectsAdapter$$InjectAdapter extends
    Binding<PreflightProjectsAdapter> implements
    MembersInjector<PreflightProjectsAdapter> {
  private Binding<PreferencesService> _preferencesService;
  private Binding<ThreadUtils> _threadUtils;
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<EntitlementService> _entitlementService;

  public PreflightProjectsAdapter$$InjectAdapter() {
    // The null provide key and the members/ key mean this binding only injects fields into an
    // adapter that already exists and cannot construct one; false marks it as not a singleton.
    super(null, "members/com.taldarix.physiotherapy.preflightview.PreflightProjectsAdapter", false, PreflightProjectsAdapter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Each request names the required type by its class-name key, passes the adapter class as the
    // requester, and passes this class's loader to resolve the key.
    _preferencesService = (Binding<PreferencesService>) linker.requestBinding("com.taldarix.physiotherapy.utils.PreferencesService", PreflightProjectsAdapter.class, getClass().getClassLoader());
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("com.taldarix.physiotherapy.utils.concurrent.ThreadUtils", PreflightProjectsAdapter.class, getClass().getClassLoader());
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.taldarix.physiotherapy.utils.DeviceUtils", PreflightProjectsAdapter.class, getClass().getClassLoader());
    _entitlementService = (Binding<EntitlementService>) linker.requestBinding("com.taldarix.physiotherapy.entitlement.EntitlementService", PreflightProjectsAdapter.class, getClass().getClassLoader());
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go into the members set rather than getBindings, because they are needed only for
    // field injection.
    injectMembersBindings.add(_preferencesService);
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_entitlementService);
  }

  @Override
  public void injectMembers(PreflightProjectsAdapter object) {
    // Each get() call asks the linked binding for an instance, so the binding decides whether a
    // shared or a new object is supplied.
    object._preferencesService = _preferencesService.get();
    object._threadUtils = _threadUtils.get();
    object._deviceUtils = _deviceUtils.get();
    object._entitlementService = _entitlementService.get();
  }
}
