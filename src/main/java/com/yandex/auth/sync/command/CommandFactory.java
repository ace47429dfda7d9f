/*
 * Builds the commands to run for an incoming intent.
 */
package com.yandex.auth.sync.command;

import android.content.Intent;

import java.util.Collection;

public interface CommandFactory {
	public Collection createCommands(Intent intent);
}
