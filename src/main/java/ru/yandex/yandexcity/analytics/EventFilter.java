/*
 * Matches an event name against a set of names, either exactly or by the part before its first
 * dot; with the set {"lists"}, both "lists.appear" and "lists" match but "list-view.x" does not.
 */
package ru.yandex.yandexcity.analytics;

import java.util.HashSet;

/**
 * Фильтр событий аналитики
 */
public final class EventFilter {
    private final HashSet allowedPrefixes = new HashSet();

    public EventFilter(String... prefixes) {
        for (String p : prefixes) {
            this.allowedPrefixes.add(p);
        }
    }

    public boolean isAllowed(String eventName) {
        if (allowedPrefixes.contains(eventName)) {
            return true;
        }

        int dot = eventName.indexOf('.');
        if (dot < 0) {
            return false;
        }
        String group = eventName.substring(0, dot);
        return allowedPrefixes.contains(group);
    }
}
