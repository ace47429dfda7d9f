/*
 * After each layout pass, reapplies the offset recorded for its view through LegacyPositionHelper.
 * Layout returns the view to its laid-out position and drops any offsetTopAndBottom shift.
 */
package ru.yandex.yandexcity.gui;

import android.util.Log;
import android.view.View;

class ViewOffsetListener extends PositionListener {

    final LegacyPositionHelper positionHelper;

    public ViewOffsetListener(LegacyPositionHelper helper, View view) {
        super(helper, view);
        this.positionHelper = helper;
    }

    @Override
    public void onGlobalLayout() {
        super.onGlobalLayout();

        int value = offset;
        // Zeroing first makes setTranslation apply the whole value: with 40 stored, the view
        // shifts by 40 again and 40 is stored back.
        offset = 0;
        Log.d("ViewPositionHelper", "onGlobalLayout: value = " + value + " top = " + view.getTop());
        positionHelper.setTranslation(view, value);
    }
}
