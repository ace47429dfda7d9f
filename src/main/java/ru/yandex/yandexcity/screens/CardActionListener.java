/*
 * Forwards photo upload events to the owning SearchFragment2's action bar presenter. A changed
 * photo starts an upload for the owner's selectedObject and shows progress. A success or a finish
 * hides progress, and a success also refreshes the card.
 */
package ru.yandex.yandexcity.screens;

import com.yandex.runtime.Error;

import ru.yandex.yandexcity.presenters.PhotoUploadCallback;

class CardActionListener implements PhotoUploadCallback
{
    final SearchFragment2 owner;

    CardActionListener(final SearchFragment2 searchFragment2)
    {
        owner = searchFragment2;
    }

    @Override
    public void onUploadSucceeded()
    {
        // Upload success hides the progress and refreshes the card.
        owner.cardPresenter.hideProgress();
        owner.cardPresenter.refresh();
    }

    @Override
    public void onUploadError(final Error error)
    {

    }

    @Override
    public void onPhotoChanged()
    {
        owner.cardActionPresenter.uploadPhoto(owner.selectedObject);
        owner.cardPresenter.showProgress();
    }

    @Override
    public void onUploadFinished()
    {
        owner.cardPresenter.hideProgress();
    }
}
