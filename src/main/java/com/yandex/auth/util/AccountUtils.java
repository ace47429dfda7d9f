/*
 * Matches, filters and compares account lists by normalized name, builds content URIs, picks a
 * service type from flags and an email domain, and reads the config from a holder. Name lookups
 * pass the query through normalizeName and compare it with each account's getNormalizedName, so
 * both sides must be normalized the same way to match. The methods are static, and the compiled
 * domain pattern is the only shared state.
 */
package com.yandex.auth.util;

import android.net.Uri;

import com.yandex.auth.AccountType;
import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.account.ExtendedAccount;
import com.yandex.auth.base.ConfigHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public final class AccountUtils {
    /**
     * Anchored at the end, so only names ending exactly in this domain match; the escaped dot
     * keeps it a literal dot.
     */
    private static final Pattern teamDomainPattern = Pattern.compile("@yandex-team\\.ru$");

    /**
     * Dots become hyphens and letters go lower case under a fixed US locale, so "John.Doe" becomes
     * "john-doe" on every device locale. A null name throws.
     */
    public static String normalizeName(String accountName) {
        return accountName.replace('.', '-').toLowerCase(Locale.US);
    }

    public static String joinListItems(List list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (Object obj : list) {
                // Every item, including the last, is followed by "; ", so two items give "a; b; ";
                // a null list yields an empty string.
                sb.append(obj.toString()).append("; ");
            }
        }
        return sb.toString();
    }

    public static Uri accountUri(String str) {
        return buildContentUri(str, "account");
    }

    public static Uri buildContentUri(String str, String str2) {
        return Uri.parse(String.format("content://%s/%s", new Object[]{str, str2}));
    }

    public static List filterByName(List list, String username) {
        // With an empty list or a blank name the input list itself is returned, not a copy;
        // otherwise a new list holds only the matches, in input order.
        if (list.isEmpty() || CommonUtils.isBlank(username)) {
            return list;
        }
        List arrayList = new ArrayList();
        username =  normalizeName(username);
        Iterator it = list.iterator();
        while (it.hasNext()) {
            // Elements must be YandexAccount or the cast throws ClassCastException.
            YandexAccount account = (YandexAccount) it.next();
            if (account.getNormalizedName().equals(username)) {
                arrayList.add(account);
            }
        }
        return arrayList;
    }

    public static YandexAccount findByName(Iterable accounts, String username) {
        // A null iterable yields null; otherwise the first match in iteration order wins.
        if (accounts != null) {
            username = normalizeName(username);
            for (YandexAccount account : (Iterable<YandexAccount>) accounts) {
                if (account.getNormalizedName().equals(username)) {
                    return account;
                }
            }
        }
        return null;
    }

    public static boolean containsName(Iterable iterable, String username) {
        return findByName(iterable, username) != null;
    }

    public static AmTypes.Service getServiceType(String domain, int flags) {
        // Flag bits 2 and 4 decide alone when exactly one of them is set; when both or neither are
        // set the domain decides, and a null or non-matching domain falls back to LOGIN.
        boolean isLogin = AccountType.hasFlag(flags, 2);
        boolean isTeam = AccountType.hasFlag(flags, 4);

        if (isLogin && !isTeam) {
            return AmTypes.Service.LOGIN;
        }

        if (!isLogin && isTeam) {
            return AmTypes.Service.TEAM;
        }

        if (domain != null && teamDomainPattern.matcher(domain).find()) {
            return AmTypes.Service.TEAM;
        }

        return AmTypes.Service.LOGIN;
    }

    public static AmConfig getConfig(Object authActivityOrFragment) {
        if (authActivityOrFragment instanceof ConfigHolder) {
            return ((ConfigHolder) authActivityOrFragment).getAmConfig();
        }
        return null;
    }

    /**
     * A null list or differing sizes give false. The first list is indexed in a HashMap keyed by
     * the accounts themselves, so ExtendedAccount's equals and hashCode decide identity; each
     * account in the second list must find an equal key with equal extra data. Example: [a(x),
     * b(y)] against [b(y), a(z)] fails on a because x differs from z.
     */
    public static boolean haveSameExtraData(List accounts1, List accounts2) {
        if (accounts1 == null || accounts2 == null) {
            return false;
        }
        if (accounts1.size() != accounts2.size()) {
            return false;
        }

        Map<ExtendedAccount, ExtendedAccount> accounts = new HashMap();
        Iterator it = accounts1.iterator();
        while (it.hasNext()) {
            ExtendedAccount ya = (ExtendedAccount) it.next();
            accounts.put(ya, ya);
        }
        it = accounts2.iterator();
        while (it.hasNext()) {
            ExtendedAccount ya1 = (ExtendedAccount) it.next();
            ExtendedAccount ya2 = accounts.get(ya1);
            // A missing key gives null, which equals rejects, so an account absent from the first
            // list ends the check with false.
            if (ya1.equals(ya2)) {
                if (!ya1.getExtraData().equals(ya2.getExtraData())) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    public static List copyList(List yandexAccounts) {
        List list = new ArrayList();
        // Shallow copy: the new list holds the same element references.
        list.addAll(yandexAccounts);
        return list;
    }
}
