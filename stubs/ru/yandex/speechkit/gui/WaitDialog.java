// Stand-in for the speech SDK's "getting ready" dialog shown until recording begins.
package ru.yandex.speechkit.gui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class WaitDialog extends Dialog {
    public WaitDialog(Context context, final RecognizerActivity recognizerActivity) {
        super(context);
        setContentView(ResourceRegistery.getInstance().__("layout", "speechkit_wait_dialog"));
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                recognizerActivity.cancel();
            }
        });
    }
}
