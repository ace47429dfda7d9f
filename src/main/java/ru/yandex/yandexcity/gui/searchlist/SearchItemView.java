/*
 * A search-result row: createContent inflates a SearchInfo whose clicks go to ItemClickListener,
 * and setGeoObject later binds a GeoObject into that content. The constructor needs a presenter
 * whose parent supplies the photos manager for the content.
 */
package ru.yandex.yandexcity.gui.searchlist;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yandex.mapkit.GeoObject;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.SearchInfo;
import ru.yandex.yandexcity.gui.SearchItemBaseView;
import ru.yandex.yandexcity.presenters.search.ListSearchPresenter;

public class SearchItemView extends SearchItemBaseView {

    GeoObject geoObject;
    static String TAG = "SearchItemView";
    ListSearchPresenter presenter;
    private static SearchItemView instance;

    public SearchItemView(Context context, ViewGroup container, ListSearchPresenter presenter) {
        super(context, container);
        this.presenter = presenter;
        SearchInfo searchInfo = (SearchInfo) getContentView();
        // presenter must be non-null here; its parent presenter's photos manager is handed to the
        // content view before any object is bound.
        searchInfo.setPresenter(presenter.getParentPresenter().getPhotosManager());
        // Keeps the first SearchItemView constructed until it is detached from its window.
        if (instance == null) {
            instance = this;
        }
    }

    @Override
    public View createContent() {

        SearchInfo contentView = (SearchInfo) View.inflate(getContext(), R.layout.search_item_content, null);
        // Width is the container's measured width at creation time, so an unmeasured container
        // gives the row a width of 0.
        contentView.setLayoutParams(new FrameLayout.LayoutParams(container.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.setOnClickListener(new ItemClickListener(this));

        return contentView;
    }

    public void setGeoObject(GeoObject geoObject) {
        this.geoObject = geoObject;
        resetState();
        showInfo(geoObject);
    }


    private void resetState() {
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // No state is saved or restored for rows; their content comes only from setGeoObject each
        // time they are bound.
        return View.BaseSavedState.EMPTY_STATE;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {

    }


    private void showInfo(GeoObject object) {
        SearchInfo contentView = (SearchInfo) getContentView();
        contentView.setGeoObject(object);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (instance == this) {
            instance = null;
        }
    }
}
