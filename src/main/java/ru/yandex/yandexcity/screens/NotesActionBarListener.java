/*
 * Action bar back handler for the notes screen: it opens the navigation drawer and returns true,
 * marking the press handled.
 */
package ru.yandex.yandexcity.screens;

import ru.yandex.yandexcity.gui.BackPressHandler;
import ru.yandex.yandexcity.presenters.AppComponent;

class NotesActionBarListener implements BackPressHandler {
    final NotesFragment owner;

    NotesActionBarListener(NotesFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleBack() {
        ((AppComponent) owner.getActivity()).getSearchHelper().openDrawer();
        return true;
    }
}
