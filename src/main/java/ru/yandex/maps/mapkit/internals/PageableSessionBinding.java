/*
 * Search session binding that adds native paging through fetchNextPage; construction is delegated
 * to SessionBinding.
 */
package ru.yandex.maps.mapkit.internals;

import ru.yandex.maps.mapkit.search.PageableSession;

public class PageableSessionBinding extends SessionBinding implements PageableSession
{
    public PageableSessionBinding(long ptr, long handle)
    {
        super(ptr, handle);
    }

    public native void fetchNextPage();
}
