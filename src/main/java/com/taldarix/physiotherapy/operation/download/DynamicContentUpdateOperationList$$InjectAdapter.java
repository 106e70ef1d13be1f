/*
 * Dagger members-injection adapter for DynamicContentUpdateOperationList. attach asks the linker
 * for an ArticleViewUtils binding and for the members injector of the OperationList superclass.
 * getDependencies reports both of them as members-injection dependencies. injectMembers fills the
 * ArticleViewUtils field and then hands the object to the superclass injector. attach must run
 * before injectMembers, because both binding fields stay null until then.
 */
package com.taldarix.physiotherapy.operation.download;

import com.taldarix.physiotherapy.collectionview.controller.ArticleViewUtils;
import com.taldarix.physiotherapy.operation.OperationList;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class DynamicContentUpdateOperationList$$InjectAdapter extends Binding<DynamicContentUpdateOperationList> implements MembersInjector<DynamicContentUpdateOperationList> {
  private Binding<ArticleViewUtils> _articleViewUtils;
  private Binding<OperationList> supertype;

  public DynamicContentUpdateOperationList$$InjectAdapter() {
    super(null, "members/com.taldarix.physiotherapy.operation.download.DynamicContentUpdateOperationList", false, DynamicContentUpdateOperationList.class);
  }

  @Override
  public void attach(Linker linker) {
    _articleViewUtils = (Binding<ArticleViewUtils>)linker.requestBinding("com.taldarix.physiotherapy.collectionview.controller.ArticleViewUtils", DynamicContentUpdateOperationList.class, getClass().getClassLoader());
    // The "members/" key requests OperationList's members injector rather than a provider, so
    // inherited @Inject fields are filled without constructing an OperationList.
    supertype = (Binding<OperationList>)linker.requestBinding("members/com.taldarix.physiotherapy.operation.OperationList", DynamicContentUpdateOperationList.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_articleViewUtils);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(DynamicContentUpdateOperationList object) {
    object._articleViewUtils = _articleViewUtils.get();
    // The subclass field is set first; then every field declared on OperationList is set through
    // the superclass binding.
    supertype.injectMembers(object);
  }
}
