/*
 * Lets Dagger 1 both create and field-inject PreflightProjectsFragment. attach resolves the
 * ThreadUtils and PreflightModel bindings through the linker, and getDependencies reports them for
 * graph checks. get builds a fragment with its no-argument constructor and then injects it. attach
 * must run before get or injectMembers, because the binding fields are null until then.
 */
package com.taldarix.physiotherapy.preflightview;

import com.taldarix.physiotherapy.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} implementation which injects dagger dependencies.
 */
public final class PreflightProjectsFragment$$InjectAdapter extends
    Binding<PreflightProjectsFragment> implements Provider<PreflightProjectsFragment>,
    MembersInjector<PreflightProjectsFragment> {
  private Binding<ThreadUtils> _threadUtils;
  private Binding<PreflightModel> _preflightModel;

  public PreflightProjectsFragment$$InjectAdapter() {
    // Unlike the adapter's binding, this one also has a provide key, so the graph can hand out new
    // fragment instances instead of only injecting existing ones.
    super("com.taldarix.physiotherapy.preflightview.PreflightProjectsFragment", "members/com.taldarix.physiotherapy.preflightview.PreflightProjectsFragment", false, PreflightProjectsFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("com.taldarix.physiotherapy.utils.concurrent.ThreadUtils", PreflightProjectsFragment.class, getClass().getClassLoader());
    _preflightModel = (Binding<PreflightModel>) linker.requestBinding("com.taldarix.physiotherapy.preflightview.PreflightModel", PreflightProjectsFragment.class, getClass().getClassLoader());
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_preflightModel);
  }

  @Override
  public PreflightProjectsFragment get() {
    // Each call returns a new fragment, since the binding is not a singleton.
    PreflightProjectsFragment result = new PreflightProjectsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PreflightProjectsFragment object) {
    // Each field takes whatever instance its linked binding supplies.
    object._threadUtils = _threadUtils.get();
    object._preflightModel = _preflightModel.get();
  }
}
