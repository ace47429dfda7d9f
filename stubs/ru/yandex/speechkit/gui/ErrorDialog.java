// Stand-in for the speech SDK's error dialog: the message, "try again" (restarts recognition) and
// "close"; closing it reports the error to the activity.
package ru.yandex.speechkit.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import ru.yandex.speechkit.Error;

public class ErrorDialog extends AlertDialog {
    private final RecognizerActivity recognizerActivity;
    private final Error error;
    private boolean retrying;

    public ErrorDialog(Context context, final RecognizerActivity recognizerActivity, Error error, int messageResId) {
        super(context);
        this.recognizerActivity = recognizerActivity;
        this.error = error;
        ResourceRegistery R = ResourceRegistery.getInstance();
        setMessage(context.getString(messageResId));
        setButton(BUTTON_POSITIVE, context.getString(R.__("string", "speechkit_retry")), new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                retrying = true;
                recognizerActivity.start();
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.__("string", "speechkit_close")), (OnClickListener) null);
    }

    @Override
    public void onStop() {
        if (!retrying) {
            recognizerActivity.onErrorInternal(error);
        }
    }
}
