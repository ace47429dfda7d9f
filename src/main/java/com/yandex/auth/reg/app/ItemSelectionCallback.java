/*
 * Receives the chosen list position along with the tag of the dialog that offered it.
 */
package com.yandex.auth.reg.app;

import android.widget.AdapterView;

public interface ItemSelectionCallback {
    void onItemSelected(String tag, AdapterView<?> adapterView, int position);
}
