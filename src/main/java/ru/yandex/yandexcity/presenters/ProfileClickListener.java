/*
 * Handles taps in the drawer's account area: switching between the collapsed and expanded account
 * panels, starting login, logging out, and opening the profile page. Every tap first cancels list
 * editing, and the login, logout and note actions post a drawer close afterwards.
 */
package ru.yandex.yandexcity.presenters;

import android.view.View;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.auth.data.AccountStore;
import ru.yandex.yandexcity.geo.Utils2;

class ProfileClickListener implements View.OnClickListener {

    final MenuPresenter presenter;

    ProfileClickListener(MenuPresenter presenter2) {
        this.presenter = presenter2;
    }

    @Override
    public void onClick(View item) {
        presenter.clearPlaceSelection();
        switch (item.getId()) {
            case R.id.drawer_account_info:
                // loginToggle's enabled flag records which panel is open: enabled means expanded
                // and disabled means collapsed. Example: from the state refreshProfile sets, the
                // first tap disables it and shows the collapsed panel, and the second tap restores
                // the expanded one.
                presenter.loginToggle.setEnabled(!presenter.loginToggle.isEnabled());
                if (presenter.loginToggle.isEnabled()) {
                    presenter.collapsedPanel.setVisibility(View.GONE);
                    presenter.expandedPanel.setVisibility(View.VISIBLE);
                } else {
                    presenter.collapsedPanel.setVisibility(View.VISIBLE);
                    presenter.expandedPanel.setVisibility(View.GONE);
                }
                break;
            case R.id.drawer_account_login:
                Analytics.INSTANCE.logEvent("menu.login");
                Utils2.startAccountLogin(presenter.activity);
                presenter.closeDrawerLater();
                break;
            case R.id.drawer_logout_page:
                Analytics.INSTANCE.logEvent("menu.logout");
                // The account is cleared before refreshProfile so the header switches to the login
                // button. If the note page was the selected row, a simulated tap on search moves
                // both the highlight and the screen back to search.
                AccountStore.clearAccount(presenter.activity);
                presenter.refreshProfile();
                if (presenter.selectedItem == presenter.noteButton) {
                    presenter.menuSearch.performClick();
                }
                presenter.closeDrawerLater();
                break;
            case R.id.drawer_notice_page:
                Analytics.INSTANCE.logEvent("menu.note");
                presenter.selectedItem.setSelected(false);
                presenter.selectedItem = presenter.noteButton;
                presenter.selectedItem.setSelected(true);
                presenter.mainScreen.getFragmentNavigator().getProfileTab().showProfile();
                presenter.closeDrawerLater();
                break;
        }
    }
}
