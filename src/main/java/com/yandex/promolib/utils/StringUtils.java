/*
 * Joins lists of numbers or strings, splits numeric lists, and handles null strings. The join
 * methods put the separator only between items. The DB variants wrap each item in single quotes
 * and separate items with commas.
 */
package com.yandex.promolib.utils;

import java.util.ArrayList;
import java.util.List;

public final class StringUtils {

    private static final String TAG = StringUtils.class.getSimpleName();

    public static final String DEFAULT_LINE_SEPARATOR = System.getProperty("line.separator");

    public static final String COMMA_SEPARATOR = ",";

    private StringUtils() {
    }

    /**
     * Items must be Long values. [1, 2, 3] with "; " gives "1; 2; 3", and an empty list gives an
     * empty string.
     */
    public static final String joinLong(List items, String reportSeparator) {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < items.size() - 1; i++) {
            buf.append(((Long) items.get(i)).longValue()).append(reportSeparator);
        }
        if (!items.isEmpty()) {
            buf.append(((Long) items.get(items.size() - 1)).longValue());
        }
        return buf.toString();
    }

    /**
     * [4, 7] gives '4','7' with no spaces; each item must be a Long.
     */
    public static final String joinDBLong(List items) {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < items.size() - 1; i++) {
            buf.append("'" + ((Long) items.get(i)).longValue() + "'").append(COMMA_SEPARATOR);
        }
        if (!items.isEmpty()) {
            buf.append("'" + ((Long) items.get(items.size() - 1)).longValue() + "'");
        }
        return buf.toString();
    }

    /**
     * Works like joinDBLong, but each item must be an Integer.
     */
    public static final String joinDBInt(List items) {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < items.size() - 1; i++) {
            buf.append("'" + ((Integer) items.get(i)).intValue() + "'").append(COMMA_SEPARATOR);
        }
        if (!items.isEmpty()) {
            buf.append("'" + ((Integer) items.get(items.size() - 1)).intValue() + "'");
        }
        return buf.toString();
    }

    /**
     * String concatenation renders a null item as null inside the quotes.
     */
    public static final String joinDBString(List items) {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < items.size() - 1; i++) {
            buf.append("'" + ((String) items.get(i)) + "'").append(COMMA_SEPARATOR);
        }
        if (!items.isEmpty()) {
            buf.append("'" + ((String) items.get(items.size() - 1)) + "'");
        }
        return buf.toString();
    }

    /**
     * The separator is a regular expression, as String.split uses it, so characters such as . or |
     * need escaping. "1,x,3" with "," gives [1, 3], and an empty string gives an empty list.
     */
    public static final List splitLong(String str, String separator) {
        List<Long> longList = new ArrayList();
        for (String part : str.split(separator)) {
            // Parts that are not numbers are skipped
            try {
                longList.add(Long.valueOf(part));
            } catch (NumberFormatException e) {
            }
        }
        return longList;
    }

    public static final boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Returns "" for null and otherwise str itself.
     */
    public static final String isNullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static final String isNullToDef(String str, String def) {
        return str != null ? str : def;
    }
}
