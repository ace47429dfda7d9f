/*
 * Maps every quantity to MANY, so one plural string serves all counts.
 */
package ru.yandex.yandexcity.plurals;

class OtherPluralRule extends PluralRule {
	@Override
	public PluralForm pluralForm(int n) {
		return PluralForm.MANY;
	}
}
