/*
 * Routes the top bar's button clicks by identity. The home button notifies the close listener if
 * one is set, and the menu button calls showMenu, which opens the menu rather than toggling it.
 */
package ru.yandex.yandexcity.gui;

import android.view.View;

class TopActionBarClickListener implements View.OnClickListener {
    final TopActionBar topActionBar;

    TopActionBarClickListener(TopActionBar topActionBar) {
        this.topActionBar = topActionBar;
    }

    @Override
    public void onClick(View view){
        if (view == topActionBar.homeButton) {
            if (topActionBar.closeListener != null) {
                topActionBar.closeListener.onMenuClosed();
            }
        }
        if (view == topActionBar.menuButton) {
            topActionBar.showMenu();
        }
    }
}
