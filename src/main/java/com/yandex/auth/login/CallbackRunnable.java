/*
 * Lets a CredentialsPresenter's runCallback be run wherever a Runnable is accepted; each run calls
 * it once on the held presenter.
 */
package com.yandex.auth.login;

/**
 * Runs the presenter callback.
 *
 */
final class CallbackRunnable implements Runnable {

  private CredentialsPresenter taskHolder;

  CallbackRunnable(CredentialsPresenter holder) {
    this.taskHolder = holder;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Runnable#run()
   */
  @Override
  public final void run() {
    taskHolder.runCallback();
  }
}
