/*
 * Tags for screens shared across tabs; FragmentSlot uses WEB and PHOTOS.
 */
package ru.yandex.yandexcity.navigation;

public enum Screen {
	WEB, PHOTOS, SETTING
}
