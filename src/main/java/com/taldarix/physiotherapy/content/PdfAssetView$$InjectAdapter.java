/*
 * Dagger binding that fills the injected fields of a PdfAssetView built elsewhere. attach must run
 * first to look up the PreferencesService binding and the AssetView members binding, and
 * getDependencies reports both as field dependencies. injectMembers sets the preferences field,
 * then lets the AssetView binding fill the inherited fields.
 */
package com.taldarix.physiotherapy.content;

import com.taldarix.physiotherapy.utils.PreferencesService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PdfAssetView$$InjectAdapter extends Binding<PdfAssetView> implements MembersInjector<PdfAssetView> {
  private Binding<PreferencesService> _preferencesService;
  private Binding<AssetView> _assetViewBinding;

  public PdfAssetView$$InjectAdapter() {
    // A null provide key means this binding only injects members and never creates a PdfAssetView;
    // false marks it as not a singleton.
    super(null, "members/com.taldarix.physiotherapy.content.PdfAssetView", false, PdfAssetView.class);
  }

  @Override
  public void attach(Linker linker) {
    _preferencesService = (Binding<PreferencesService>) linker.requestBinding("com.taldarix.physiotherapy.utils.PreferencesService", PdfAssetView.class, getClass().getClassLoader());
    _assetViewBinding = (Binding<AssetView>) linker.requestBinding("members/com.taldarix.physiotherapy.content.AssetView", PdfAssetView.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_preferencesService);
    injectMembersBindings.add(_assetViewBinding);
  }

  @Override
  public void injectMembers(PdfAssetView object) {
    object._preferencesService = _preferencesService.get();
    _assetViewBinding.injectMembers(object);
  }
}
