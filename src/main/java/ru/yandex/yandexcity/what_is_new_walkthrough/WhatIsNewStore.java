package ru.yandex.yandexcity.what_is_new_walkthrough;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.yandex.yandexcity.Application;
import ru.yandex.yandexcity.R;

/**
 * Хранилище для walkthroughpageview. Оно знает, активна ли walkthrough-страница,
 * или ее уже видел пользователь.
 */
public class WhatIsNewStore {

    private final SharedPreferences prefs;
    private final Resources resources;

    /**
     * Массив ресурсов, содержащих все страницы подробнее view, которые мы
     * хотим показать.
     */
    private static final int[] walkthroughPageIds = new int[]{
            R.layout.what_is_new_walkthrough_page_notifications,
            R.layout.what_is_new_walkthrough_page_business_info,
            R.layout.what_is_new_walkthrough_page_friends,
    };

    /**
     * Stays empty if the package lookup throws.
     */
    private String currentVersion = "";

    public WhatIsNewStore() {
        Context context = Application.getContext();
        // Shown pages are stored by resource name rather than by int id, because generated int ids
        // can change between builds.
        prefs = context.getSharedPreferences("Yandex.Places.WhatIsNew", Context.MODE_PRIVATE);
        resources = context.getResources();
        try {
            currentVersion =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            // этот метод не бросит исключение, потому что мы используем имя
            // пакета приложения
        }
    }

    /**
     * Converts stored names back to the current layout ids. getIdentifier is given a null type and
     * package, which works because getResourceName stores fully qualified names. A name with no
     * match gives 0, which matches no page.
     */
    private List getShownIds() {
        final List shownIds = new ArrayList();
        final Set<String> frozenSet =
                prefs.getStringSet("shown_ids", new HashSet<String>());

        for (String frozenId : frozenSet) {
            int intId = resources.getIdentifier(frozenId, null, null);
            shownIds.add(intId);
        }
        return shownIds;
    }

    /**
     * Also saves the current version, so this returns true at most once per version change. On the
     * first run the default equals the current version, so every page is marked as shown and false
     * is returned.
     */
    public boolean shouldShowWalkthrough() {
        // если версия не изменилась, то помечаем страницы what is new
        // как показанные и возвращаем false
        String lastUploadedVersion =
                prefs.getString("last_used_version", currentVersion);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("last_used_version", currentVersion);
        // commit writes synchronously, so the saved version is on disk before the pages are
        // checked.
        editor.commit();
        List unseenPages = getUnseenPages();
        if (lastUploadedVersion.equals(currentVersion))
            markAsShown(unseenPages);
        else {// если что-то есть
            return !unseenPages.isEmpty();
        }
        return false;
    }

    /**
     * @return список ресурсов идетификаторов страниц, которые вы еще
     * не видели, в порядке появления
     */
    public List getUnseenPages() {
        List pages = new ArrayList();
        List shownIds = getShownIds();
        // The result follows the order of walkthroughPageIds, not the order of the stored set.
        for (int pageId : walkthroughPageIds) {
            if (!shownIds.contains(pageId))
                pages.add(pageId);
        }
        return pages;
    }

    /**
     * Adds to the stored names and keeps the existing ones; duplicates collapse in the set. The
     * list must hold Integer layout ids, or the cast fails.
     */
    public void markAsShown(List pageIdsToMark) {
        // копия, так как набор из prefs изменять нельзя
        final Set<String> shownIdsSet = new HashSet<String>(
                prefs.getStringSet("shown_ids", new HashSet<String>()));
        for (int pageId : (List<Integer>) pageIdsToMark) {
            shownIdsSet.add(resources.getResourceName(pageId));
        }
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet("shown_ids", shownIdsSet);
        // apply writes in the background, but later reads from prefs already see the new set.
        editor.apply();
    }
}
