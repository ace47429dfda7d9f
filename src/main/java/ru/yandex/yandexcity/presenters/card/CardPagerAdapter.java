/*
 * Pager adapter over a caller's list of GeoObjects that gives each page a CardFragment whose
 * arguments carry the serialized object and the card state to open with. A mode set with
 * setCardMode applies to the next bound page only, after which it reverts to MINI_CARD.
 */
package ru.yandex.yandexcity.presenters.card;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;

import com.yandex.mapkit.GeoObject;
import com.yandex.runtime.bindings.Serialization;

import java.util.List;

import ru.yandex.yandexcity.gui.BaseCardFragment;
import ru.yandex.yandexcity.gui.BaseCardPagerAdapter;
import ru.yandex.yandexcity.gui.CardState;
import ru.yandex.yandexcity.geo.Utils2;

/**
 * Shows card fragments
 */
public class CardPagerAdapter extends BaseCardPagerAdapter {

  private List geoObjects = null;

  private CardState cardMode = CardState.MINI_CARD;

  public CardPagerAdapter(FragmentManager fm, List objects) {
    super(fm);
    this.geoObjects = objects;
  }

  public void setCardMode(CardState mode) {
    this.cardMode = mode;
  }

  @Override
  public BaseCardFragment newFragment() {
    final CardFragment card = new CardFragment();
    return card;
  }

  @Override
  public void bindFragment(BaseCardFragment fragment, int position) {
    final GeoObject geoObject = (GeoObject)geoObjects.get(position);

    Bundle extras = new Bundle();
    extras.putByteArray("key.geo.object", Utils2.toByteArray(Serialization.serialize(geoObject)));
    extras.putString("key.card.open", cardMode.name());
    //reset state
    this.cardMode = CardState.MINI_CARD;
    fragment.setArguments(extras);
  }

  @Override
  public int getItemPosition(Object object) {

    CardFragment cardFragment = ((CardFragment)object);
    // Looks the fragment's object up in the current list by equals, so the page moves to its new
    // index, or is dropped with POSITION_NONE once the object is gone.
    final int newPosition = this.geoObjects.indexOf(cardFragment.getGeoObject());
    //return the adjusted index
    return newPosition >= 0 ? newPosition : PagerAdapter.POSITION_NONE;
  }

  @Override
  public int getCount() {
    return geoObjects.size();
  }

  public GeoObject getGeoObject(int position) {
    return (GeoObject) geoObjects.get(position);
  }
}
