// Stand-in for the speech SDK's listening dialog: voice level circles around the microphone button
// (tap: done speaking), a status line and a cancel button.
package ru.yandex.speechkit.gui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

public class SearchDialog extends Dialog {
    private final ResourceRegistery R = ResourceRegistery.getInstance();
    private final CirclesAnimationView circles;
    private final View microphone;
    private final TextView status;

    public SearchDialog(Context context, final RecognizerActivity recognizerActivity) {
        super(context);
        setContentView(R.__("layout", "speechkit_search_dialog"));
        circles = (CirclesAnimationView) findViewById(R.__("id", "speechkit_circles"));
        status = (TextView) findViewById(R.__("id", "speechkit_status"));
        microphone = findViewById(R.__("id", "speechkit_microphone"));
        microphone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                recognizerActivity.finishRecording();
            }
        });
        findViewById(R.__("id", "speechkit_cancel")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                recognizerActivity.cancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                recognizerActivity.cancel();
            }
        });
        circles.minRadius = context.getResources().getDisplayMetrics().density * 32;
    }

    public void showAsListening() {
        status.setText(R.__("string", "speechkit_listening"));
        microphone.setEnabled(true);
        circles.playAnimation();
    }

    public void showAsRecognizingInProgress() {
        status.setText(R.__("string", "speechkit_recognizing"));
        microphone.setEnabled(false);
        circles.stopAnimation();
    }

    public void onPowerUpdated(float level) {
        circles.addCircle(level);
    }
}
