/*
 * Keeps the retry number, which BackupCommandFactory fills from the intent's retry_count extra.
 */
package com.yandex.auth.sync.command;

public abstract class RetryableCommand extends AuthCommand {
  
  public int retryCount = 0;

  public RetryableCommand(String name) {
    super(name);
  }

}
