/*
 * Sizes grid cells for the projects list. Publication cards take one column, while titles and
 * errors span all columns and so fill a row of their own; e.g. with 3 columns, a title takes a
 * whole row and the next three projects share the row below. The fragment's adapter is read on
 * every call, so it must be set before layout.
 */
package com.taldarix.physiotherapy.preflightview;

import android.support.v7.widget.GridLayoutManager;

class PreflightProjectsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
  final PreflightProjectsFragment fragment;
  final int columns;
  PreflightProjectsSpanSizeLookup(PreflightProjectsFragment fragment, int columns) {
    this.fragment = fragment;
    this.columns = columns;
  }

  @Override
  public int getSpanSize(int position) {
    int spanSize;
    switch (fragment._projectsAdapter.getItemViewType(position)) {
      case PreflightProjectsAdapter.ViewTypes.PROJECT:
        spanSize = 1;
        break;
      default:
        spanSize = columns;
        break;
    }
    return spanSize;
  }
}
