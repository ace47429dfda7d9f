/*
 * Maps an integer quantity to its PluralForm, with one subclass per group of languages.
 */
package ru.yandex.yandexcity.plurals;

abstract class PluralRule {
	public abstract PluralForm pluralForm(final int n);
}
