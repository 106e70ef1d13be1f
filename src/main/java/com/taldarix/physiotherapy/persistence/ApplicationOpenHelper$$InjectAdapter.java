package com.taldarix.physiotherapy.persistence;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ApplicationOpenHelper>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Looking up values in the object graph for values annotated with
 *     {@literal @}{@code Inject}.
 * <li>Injecting these values into the corresponding fields.
 * <li>Returning instances of {@code ApplicationOpenHelper} to
 *     callers that inject a {@code Binding<ApplicationOpenHelper>}.
 * </ul>
 */
public final class ApplicationOpenHelper$$InjectAdapter extends Binding<ApplicationOpenHelper> implements MembersInjector<ApplicationOpenHelper>, Provider<ApplicationOpenHelper> {
  private Binding<Context> contextBinding;
  private Binding<UpgradeHelper> upgradeHelperBinding;
  private Binding<OrmLiteSqliteOpenHelper> supertypeBinding;

  public ApplicationOpenHelper$$InjectAdapter() {
    // The true flag asks for singleton scope, so repeated lookups reuse one instance instead of
    // tripping the constructor's one-instance check.
    super("com.taldarix.physiotherapy.persistence.ApplicationOpenHelper", "members/com.taldarix.physiotherapy.persistence.ApplicationOpenHelper", true, ApplicationOpenHelper.class);
  }

  /**
   * {@inheritDoc}
   *
   * <p>This method is invoked to initialize the fields of the
   * {@code Binding<ApplicationOpenHelper>} and its superclasses in
   * preparation for {@link #get} and {@link #injectMembers}.
   *
   * @param linker requests injections from the injection map.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    contextBinding = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationOpenHelper.class, ApplicationOpenHelper$$InjectAdapter.class.getClassLoader());
    upgradeHelperBinding = (Binding<UpgradeHelper>) linker.requestBinding("com.taldarix.physiotherapy.persistence.UpgradeHelper", ApplicationOpenHelper.class, ApplicationOpenHelper$$InjectAdapter.class.getClassLoader());
    // The last two flags mean the superclass is not required to have injectable members.
    supertypeBinding = (Binding<OrmLiteSqliteOpenHelper>) linker.requestBinding("members/com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper", ApplicationOpenHelper.class, ApplicationOpenHelper$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Context is only needed to construct the helper. The other bindings are used only when
    // members are injected.
    getBindings.add(contextBinding);
    injectMembersBindings.add(upgradeHelperBinding);
    injectMembersBindings.add(supertypeBinding);
  }

  @Override
  public ApplicationOpenHelper get() {
    // This throws IllegalStateException if a helper already exists in the process.
    ApplicationOpenHelper result = new ApplicationOpenHelper(contextBinding.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ApplicationOpenHelper object) {
    // The own field is set before any superclass members are injected.
    object._upgradeHelper = upgradeHelperBinding.get();
    supertypeBinding.injectMembers(object);
  }
}
