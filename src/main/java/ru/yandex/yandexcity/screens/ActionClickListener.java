/*
 * Click handler that forwards any click on its view to the AboutFragment's contactDevelopers
 * method.
 */
package ru.yandex.yandexcity.screens;

import android.view.View;

class ActionClickListener implements View.OnClickListener{
    final AboutFragment host;
    ActionClickListener(AboutFragment host){
        this.host = host;
    }
    @Override
    public void onClick(View v) {
        host.contactDevelopers();
    }
}
