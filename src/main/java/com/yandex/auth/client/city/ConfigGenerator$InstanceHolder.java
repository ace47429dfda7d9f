/*
 * Holds the single ConfigGenerator, created once when this holder is first used.
 */
package com.yandex.auth.client.city;

class ConfigGenerator$InstanceHolder {
   public static final ConfigGenerator INSTANCE = new ConfigGenerator();

   private ConfigGenerator$InstanceHolder() {
   }
}
