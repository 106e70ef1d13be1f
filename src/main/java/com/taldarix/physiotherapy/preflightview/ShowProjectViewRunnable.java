/*
 * Wraps a call to the fragment's showProjectView in a Runnable, so the call can be handed to code
 * that runs Runnables later.
 */
package com.taldarix.physiotherapy.preflightview;

class ShowProjectViewRunnable implements Runnable {
  final PreflightProjectsFragment fragment;
  ShowProjectViewRunnable(PreflightProjectsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.showProjectView();
  }
}
