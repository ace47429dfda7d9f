/*
 * Plural categories a rule returns, each matching one quantity item of a plurals resource.
 */
package ru.yandex.yandexcity.plurals;

enum PluralForm {
	ZERO, ONE, TWO, FEW, MANY, OTHER
}
