/*
 * Connects swipe-to-refresh to the fragment's model: each pull calls refreshAccounts on the
 * injected PreflightModel, so the fragment must already be injected when the listener fires.
 */
package com.taldarix.physiotherapy.preflightview;

import android.support.v4.widget.SwipeRefreshLayout;

class PreflightProjectsFragmentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  final PreflightProjectsFragment fragment;
  PreflightProjectsFragmentRefreshListener(PreflightProjectsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh() {
    fragment._preflightModel.refreshAccounts();
  }
}
