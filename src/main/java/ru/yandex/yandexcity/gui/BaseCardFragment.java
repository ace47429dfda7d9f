package ru.yandex.yandexcity.gui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Фрагмент, отображающий карточку. Расширяет Fragment методами createView(),
 * releaseViews() и setupViews().
 */
public abstract class BaseCardFragment extends Fragment {

    /**
     * Должен создавать view и возвращать его. Вызывается из onCreateView,
     * если view ещё не создан.
     * 
     * @param inflater LayoutInflator из onCreateView
     * @param container из onCreateView
     * @param savedInstanceState из onCreateView
     * 
     * @return созданный view
     */
    public abstract View createView (
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Должен освободить занятые ресурсы, связанные с view. Вызывается из
     * onDestroyView().
     */
    public abstract void releaseViews ();

    /**
     * Должен привязать все события к view. Вызывается при каждом
     * onCreateView(), после createView().
     */
    public abstract void setupViews ();

    /**
     * An existing view is reused rather than recreated. setupViews runs on every call, reuse
     * included.
     */
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getView();
        if (view == null) {
            view = createView(inflater, container, savedInstanceState);
        }
        setupViews();
        return view;
    }

    @Override
    public void onDestroyView () {
        // Resources are released before super.onDestroyView, while the view still exists.
        releaseViews();
        super.onDestroyView();
    }

}
