/*
 * Turns clicks on the bookmark panel's buttons into calls on the panel's BookmarkActions, choosing
 * the call by the id of the clicked view.
 */
package ru.yandex.yandexcity.presenters.bookmark;

import android.view.View;

import ru.yandex.yandexcity.R;

class ActionClickListener implements View.OnClickListener {
    final BookmarkActionsPanel parent;

    ActionClickListener(BookmarkActionsPanel parent) {
        this.parent = parent;
    }

    /**
     * Reads parent.actions at click time, so the call goes to whatever handler the panel holds
     * then. An id with no case, such as action_info, does nothing.
     */
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.action_move:
                parent.actions.onMoveToGroup();
                break;
            case R.id.action_edit:
                parent.actions.onEdit();
                break;
            case R.id.action_remove:
                parent.actions.onRemove(); break;
            case R.id.action_share:
                parent.actions.onShare(); break;
            case R.id.action_route:
                parent.actions.onOpenRoute();
                break;
        }
    }
}
