/*
 * Click handler that, on any click, calls openMorePublisherApps on the AboutFragment it was built
 * with.
 */
package ru.yandex.yandexcity.screens;

import android.view.View;

class BackClickListener implements View.OnClickListener{
    final AboutFragment host;
    BackClickListener(AboutFragment host){
        this.host = host;
    }
    @Override
    public void onClick(View v) {
        host.openMorePublisherApps();
    }
}
