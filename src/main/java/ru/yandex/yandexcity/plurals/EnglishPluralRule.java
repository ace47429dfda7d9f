package ru.yandex.yandexcity.plurals;

/**
 * One: n is 1;
 * Many: everything else 
 */
class EnglishPluralRule extends PluralRule {
	@Override
	public PluralForm pluralForm(int n) {
		// Zero and negative counts give MANY as well; only exactly 1 is ONE.
		return (n == 1) ? PluralForm.ONE : PluralForm.MANY;
	}
}
