/*
 * Extends the DSLV list. It reads the DragSortListView styled attributes into an EditController,
 * which becomes the float view manager and touch listener, and it adds tap-to-edit on the
 * click_edit_id view. The drag-start and drag-move setters wrap the app's interfaces into the
 * library's drop and remove listeners and pass positions through unchanged. The edit listener is
 * stored so the controller can read it on single taps.
 */
package ru.yandex.yandexcity.gui.dragsortlist;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mobeta.android.dslv.DragSortController;

import ru.yandex.yandexcity.R;

/**
 * Drag-sort list over the served DSLV library, with the app's click_edit_id attribute: a tap on
 * that view in a row, while it is shown, asks the edit listener to edit the row.
 */
public class DragSortListView extends com.mobeta.android.dslv.DragSortListView {

    private DragEndListener dragEndListener;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without attributes, nothing is read and no EditController is installed.
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DragSortListView, 0, 0);
        // Defaults to true, so the controller is built unless the layout turns it off.
        if (a.getBoolean(R.styleable.DragSortListView_use_default_controller, true)) {
            // Missing ids read as 0; a zero click_edit_id turns editing off in onSingleTapUp.
            EditController controller = new EditController(this,
                    a.getResourceId(R.styleable.DragSortListView_drag_handle_id, 0),
                    a.getInt(R.styleable.DragSortListView_drag_start_mode, DragSortController.ON_DOWN),
                    a.getInt(R.styleable.DragSortListView_remove_mode, DragSortController.FLING_REMOVE),
                    a.getResourceId(R.styleable.DragSortListView_click_remove_id, 0),
                    a.getResourceId(R.styleable.DragSortListView_fling_handle_id, 0),
                    a.getResourceId(R.styleable.DragSortListView_click_edit_id, 0));
            controller.setRemoveEnabled(a.getBoolean(R.styleable.DragSortListView_remove_enabled, false));
            controller.setSortEnabled(a.getBoolean(R.styleable.DragSortListView_sort_enabled, true));
            controller.setBackgroundColor(a.getColor(R.styleable.DragSortListView_float_background_color, 0xff000000));
            setFloatViewManager(controller);
            setOnTouchListener(controller);
        }
        a.recycle();
    }

    public void setDragStartListener(final DragStartListener listener) {
        // A null listener clears the library's listener rather than wrapping null.
        setDropListener(listener == null ? null : new DropListener() {
            @Override
            public void drop(int from, int to) {
                listener.onItemMoved(from, to);
            }
        });
    }

    public void setDragMoveListener(final DragMoveListener listener) {
        setRemoveListener(listener == null ? null : new RemoveListener() {
            @Override
            public void remove(int which) {
                listener.onItemRemoved(which);
            }
        });
    }

    public void setDragEndListener(DragEndListener listener) {
        dragEndListener = listener;
    }

    private static class EditController extends DragSortController {
        private final DragSortListView list;
        private final int editId;

        EditController(DragSortListView list, int dragHandleId, int dragInitMode, int removeMode,
                int clickRemoveId, int flingHandleId, int editId) {
            super(list, dragHandleId, dragInitMode, removeMode, clickRemoveId, flingHandleId);
            this.list = list;
            this.editId = editId;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            // MISS when editing is off or when the tap hit no row's edit view.
            int position = editId == 0 ? MISS : viewIdHitPosition(ev, editId);
            // Turns the adapter position into a child index: position 7 with first visible 5 is
            // child 2.
            View row = position == MISS ? null : list.getChildAt(position - list.getFirstVisiblePosition());
            // A hidden edit view or a missing listener lets the tap fall through to the library.
            if (row != null && row.findViewById(editId).isShown() && list.dragEndListener != null) {
                // Header rows are subtracted: with one header, position 7 is reported as 6.
                list.dragEndListener.onItemEdit(position - list.getHeaderViewsCount());
                return true;
            }
            return super.onSingleTapUp(ev);
        }
    }
}
