/*
 * Runs a password login as a Callable: call builds ServiceCredentials from the config, the login
 * taken from the credentials and the service, passes them with the full credentials to
 * PasswordLogin, and returns whatever its login returns. The three fields are set only by the
 * constructor, and each call starts a fresh login.
 */
package com.yandex.auth.login;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;
import com.yandex.auth.Credentials;
import com.yandex.auth.authenticator.password.PasswordLogin;
import com.yandex.auth.authenticator.password.ServiceCredentials;

import java.util.concurrent.Callable;

/**
 * Do AM login on a background thread.
 * 
 */
final class PasswordLoginCallable implements Callable<Object> {

  private AmConfig config;
  private AmTypes.Service service;
  private Credentials credentials;

  PasswordLoginCallable(AmConfig config, Credentials credentials, AmTypes.Service service) {
    this.config = config;
    this.credentials = credentials;
    this.service = service;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.util.concurrent.Callable#call()
   */
  @Override
  public final Object call() {
    ServiceCredentials serviceCredentials =
        new ServiceCredentials(config, credentials.getLogin(), service);

    PasswordLogin passwordLogin = new PasswordLogin(serviceCredentials, credentials);
    return passwordLogin.login();
  }
}
