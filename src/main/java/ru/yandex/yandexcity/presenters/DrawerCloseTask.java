/*
 * Closes the menu presenter's drawer pane when run; closeDrawerLater posts it to the drawer's
 * message queue.
 */
package ru.yandex.yandexcity.presenters;

class DrawerCloseTask implements Runnable {

    final MenuPresenter presenter;

    DrawerCloseTask(MenuPresenter presenter2) {
        this.presenter = presenter2;
    }

    @Override
    public void run() {
        this.presenter.drawer.closeDrawer(this.presenter.drawerContent);
    }
}
