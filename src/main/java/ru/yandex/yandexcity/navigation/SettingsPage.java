/*
 * Tags for the settings tab's home and about screens.
 */
package ru.yandex.yandexcity.navigation;

enum SettingsPage {
	SETTING,
	ABOUT
}
