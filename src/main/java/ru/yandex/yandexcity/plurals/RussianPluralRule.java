package ru.yandex.yandexcity.plurals;

/**
 * One: n mod 10 is 1 and n mod 100 is not 11; for example, 1, 21, 31, 41,
 * 51, 61, 71, 81, 101, 1001, ... 
 * Few: n mod 10 in 2..4 and n mod 100 not in 12..14; for example, 2,
 * 3, 4, 22, 23, 24, 32, 33, 102, 1002, ...
 * Many: n mod 10 is 0 or n mod 10 in 5..9 or n mod 100 in
 * 11..14; for example, 0, 5 - 20, 25 - 30, 35 - 40, 45, 46, 47, 48, 49,
 * 100, 1000, 10000, 100000, 1000000, ...
 */
class RussianPluralRule extends PluralRule {
	@Override
	public PluralForm pluralForm(int n) {
		// Java % keeps the sign of n, so negative counts never match ONE or FEW and give MANY.
		final int nd100 = n % 100;
		final int nd10 = n % 10;
		if (nd10 == 1 && nd100 != 11) return PluralForm.ONE;
		if (nd10 >= 2 && nd10 <= 4 && (nd100 < 12 || nd100 > 14)) return PluralForm.FEW;
		return PluralForm.MANY;
	}
}
