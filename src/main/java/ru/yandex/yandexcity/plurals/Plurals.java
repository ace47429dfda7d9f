package ru.yandex.yandexcity.plurals;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Calculates plural resource elements according to plural rules.
 */
public final class Plurals {

	/**
	 * Keyed by language code alone, null included; once the GC clears a reference, getInstance
	 * builds a new object. The Resources of the first caller stay in the cached object.
	 */
	private static HashMap<String, SoftReference<Plurals>> cache = new HashMap<String, SoftReference<Plurals>>();

	private final Method pluralMethod;
	
	private final PluralRule rule;
	
	private final Resources resources;
	
	/**
	 * Gives the item id passed as the second argument of getResourceBagText; OTHER shares the
	 * default branch.
	 */
	private static int quantityResId(final PluralForm pf) {
		switch (pf) {
			case ZERO:
				return 0x01000005;
			case ONE:
				return 0x01000006;
			case TWO:
				return 0x01000007;
			case FEW:
				return 0x01000008;
			case MANY:
				return 0x01000009;
			default:
				return 0x01000004;
		}
	}
	
	private static String quantityName(final PluralForm pf) {
		switch (pf) {
			case ZERO:
				return "zero";
			case ONE:
				return "one";
			case TWO:
				return "two";
			case FEW:
				return "few";
			case MANY:
				return "many";
			default:
				return "other";
		}
	}

	/**
	 * Returns null instead of throwing when the method is absent, which makes the constructor fall
	 * back to the platform rules.
	 */
	private static Method findMethod(final Class<?> clazz, final String name, final Class<?>... parameterTypes) {
		Method m = null;
		try {
			m = clazz.getDeclaredMethod(name, parameterTypes);
			m.setAccessible(true);
		} catch (NoSuchMethodException e) {
			Log.w("Plurals", String.format("Cannot find method %s for type %s",
					name, clazz.getSimpleName()));
			m = null;
		}
		return m;
	}

	private Plurals(final Resources resources, final PluralRule rule) {
		this.resources = resources;
		if (rule == null) {
			pluralMethod = null;
		} else {
			final Object assetManager = this.resources.getAssets();
			// getDeclaredMethod searches only the runtime class itself, not its superclasses.
			pluralMethod = findMethod(assetManager.getClass(), "getResourceBagText", new Class<?>[]{ int.class, int.class });
		}
		// rule stays null unless the method was found, so getQuantityString never invokes a null
		// pluralMethod.
		this.rule = pluralMethod == null ? null : rule;
	}
	
	public String formatQuantityString(final int resourceId, final int quantity, Object... formatArgs) {
		// Formats with the configuration locale, so digits and separators follow the device
		// language.
		return String.format(resources.getConfiguration().locale, getQuantityString(resourceId, quantity), formatArgs);
	}
	
	/**
	 * Returns the corresponded resource string for the quantity, according to the plural rule of the language. 
	 * 
	 * @param resourceId the "parent" resource id.
	 * @param quantity the number.
	 * 
	 * @return the corresponded string for the quantity (uses sub-resources in plurals element, like
	 *         "&lt;item quantity=&gt;some text&lt;/item&gt;.
	 */
	public String getQuantityString(final int resourceId, final int quantity) {
		if (rule == null) {
			return resources.getQuantityString(resourceId, quantity);
		}
		
		final AssetManager assetManager = resources.getAssets();
		
		Object result = null;
		try {
			final Object[] args = new Object[] { resourceId, 0 };
			// An explicit zero item is tried first even where the rule maps 0 elsewhere, e.g.
			// Russian 0 gives MANY.
			if (quantity == 0) {
				args[1] = 0x01000005;
				result = pluralMethod.invoke(assetManager, args);
			}
			// Order: zero item (only for 0), then the rule's item, then the id quantityResId gives
			// OTHER.
			if (result == null) {
				args[1] = quantityResId(rule.pluralForm(quantity));
				result = pluralMethod.invoke(assetManager, args);
			}
			if (result == null) {
				args[1] = 0x01000004;
				result = pluralMethod.invoke(assetManager, args);
			}
		} catch (final IllegalArgumentException e) {
			// Reflection failures surface as the same exception type Resources throws for missing
			// items.
			throw new Resources.NotFoundException(e.getMessage());
		} catch (final IllegalAccessException e) {
			throw new Resources.NotFoundException(e.getMessage());
		} catch (final InvocationTargetException e) {
			throw new Resources.NotFoundException(e.getMessage());
		}
		if (result == null) {
			throw new Resources.NotFoundException("Plural resource ID #0x"
					+ Integer.toHexString(resourceId) + " quantity=" + quantity
					+ " item=" + quantityName(rule.pluralForm(quantity)));
		}
		return result.toString();
	}

	/**
	 * Matches word only as a whole space-separated token, e.g. "ke" inside "kea" is skipped
	 * because 'a' follows it.
	 */
	private static boolean containsWord(final String text, final String word) {
		int index = text.indexOf(word);
		// A word may first appear as part of a longer one, so every occurrence is checked
		while (index >= 0) {
			if ((index == 0 || text.charAt(index - 1) == ' ')
					&& (index == text.length() - word.length() || text.charAt(index + word.length()) == ' ')) {
				return true;
			}
			index = text.indexOf(word, index + 1);
		}
		return false;
	}
	
	/**
	 * Get the {@code Plurals} object for the specified {@code  Resources} and the language code.
	 *  The {@code Plurals} objects are cached by the language code. 
	 *  
	 * @param resources the {@code Resources} object.
	 * @param languageCode the language code. E.g. "en", "ko".
	 * 
	 * @return the {@code Plurals} object for the language code.
	 */
	public static Plurals getInstance(final Resources resources, final String languageCode) {
		final SoftReference<Plurals> softReference = cache.get(languageCode);
		Plurals plurals = softReference != null ? softReference.get() : null;
		if (plurals == null) {
			// A null, empty or unlisted code leaves rule null, so the platform getQuantityString
			// is used.
			PluralRule rule = null;
			if (languageCode != null && languageCode.length() > 0) {
				// Lists are checked in order, so a code found in an earlier list takes that rule.
				if (containsWord("az bm fa ig hu ja kde kea ko my ses sg to tr vi wo yo zh bo dz id jv ka km kn ms th", languageCode)) {
					rule = new OtherPluralRule();
				} else if (containsWord("bem brx da de el en eo es et fi fo gl he iw it nb nl nn no pt_PT sv " +
						"af bg bn ca eu fur fy gu ha is ku lb ml mr nah ne om or pa pap ps so sq sw ta te tk ur zu " +
						"mn gsw chr rm pt", languageCode)) {
					rule = new EnglishPluralRule();
				} else if ( containsWord("hr ru sr uk be bs sh", languageCode)) {
					rule = new RussianPluralRule();
				}
			} 
			plurals = new Plurals(resources, rule);
			cache.put(languageCode, new SoftReference<Plurals>(plurals));
		}
		return plurals;
	}
}
