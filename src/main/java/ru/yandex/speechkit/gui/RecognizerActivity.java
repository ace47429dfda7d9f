/*
 * Runs one speech-recognition session in a dialog-styled activity and returns the outcome to its
 * caller. onStart builds a Recognizer with this activity as listener and shows a wait dialog. The
 * recognizer's callbacks swap that for a search dialog while listening and feed it power levels.
 * On completion the activity finishes with confident text, offers alternatives in a ResultsDialog,
 * or shows an error dialog. The dialogs call back into cancel, finishRecording and the two
 * Internal methods. Those methods set haveResult, which onStop reads so a stop without an outcome
 * reports ERROR_CANCELED while an existing result is kept.
 */
package ru.yandex.speechkit.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import ru.yandex.speechkit.Error;
import ru.yandex.speechkit.Recognition;
import ru.yandex.speechkit.Recognizer;
import ru.yandex.speechkit.RecognizerListener;

/**
 * Keep in mind to pass the following extra arguments to created intent:
 * <dl><dt>{@link #EXTRA_LANGUAGE}</dt><dd>recognition language</dd><dt>{@link #EXTRA_MODEL}</dt><dd>recognition model</dd></dl>
 *
 * Activity result will be one of:
 * <dl><dt>{@link #RESULT_OK}</dt><dd>with extra {@link #EXTRA_RESULT} containing final recognized text</dd>
 * <dt>{@link #RESULT_ERROR}</dt><dd>with extra {@link #EXTRA_ERROR} containing {@link Error} object</dd></dl>
 */
public class RecognizerActivity extends Activity implements RecognizerListener {

    /** Final recognized text */
    public static final String EXTRA_RESULT = "ru.yandex.speechkit.result";

    /** Error object {@link Error} details of transaction failure */
    public static final String EXTRA_ERROR = "ru.yandex.speechkit.error";

    /** Recognition language. */
    public static final String EXTRA_LANGUAGE = "ru.yandex.speechkit.language";

    /** Recognition model. */
    public static final String EXTRA_MODEL = "ru.yandex.speechkit.model";

    /** The result of successful recognition */
    public static final int RESULT_OK = RESULT_FIRST_USER + 0;

    /** The result of failed recognition */
    public static final int RESULT_ERROR = RESULT_FIRST_USER + 1;

    /**
     * Android API level of Honeycomb; older releases blur the content behind the window, newer
     * ones dim it.
     */
    private static final int HONEYCOMB_SDK_INT = 11;

    private static String TAG = "SpeechKit.RecognizerActivity";

    /**
     * Resolves layouts, strings and ids by name; usable only after initialize in onCreate.
     */
    private ResourceRegistery R;
    private Recognizer speechRecognizer;
    private String language;
    private String model;
    /**
     * Set once a result is given to setResult, so onStop does not replace it with a cancellation.
     */
    private boolean haveResult;

    // dialogs
    private WaitDialog waitDialog;
    private SearchDialog searchDialog;
    private AlertDialog resultsDialog;
    private ErrorDialog errorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before getInstance here and before the dialogs and views that fetch the
        // registry themselves.
        ResourceRegistery.initialize(getResources(), getPackageName());
        R = ResourceRegistery.getInstance();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.__("layout", "speechkit_recognizer_activity"));

        if (Build.VERSION.SDK_INT < HONEYCOMB_SDK_INT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.dimAmount = 0.8f;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        language = getIntent().getStringExtra(EXTRA_LANGUAGE);
        model = getIntent().getStringExtra(EXTRA_MODEL);
        // Both extras are required; without either, the activity finishes with
        // ERROR_NOT_AVAILABLE.
        if (language == null || model == null) {
            Log.e(TAG, "onCreate: language == " + language + ", model == " + model);
            onErrorInternal(Error.ERROR_NOT_AVAILABLE);
        }
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
        // A new recognizer and session start each time the activity becomes visible again.
        start();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
        // Hiding the activity stops recognition; with no result set, the caller then gets
        // RESULT_ERROR with ERROR_CANCELED.
        if (speechRecognizer != null) {
            speechRecognizer.cancel();
        }

        if (!haveResult) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_ERROR, Error.ERROR_CANCELED);
            setResult(RESULT_ERROR, intent);
        }
    }

    void start() {
        Log.d(TAG, "start");
        // dismissDialogs also nulls waitDialog, so a fresh wait dialog is built on every call.
        dismissDialogs();
        speechRecognizer = Recognizer.create(language, model, this);
        if (waitDialog == null) {
            waitDialog = new WaitDialog(this, this);
        }
        // The dialog must be showing before recording starts, because onRecordingBegin advances to
        // the search dialog only while it is showing.
        waitDialog.show();
        speechRecognizer.start();
    }

    /**
     * Ends recording early, leaving the recognizer to process what was captured, and switches the
     * search dialog to its in-progress look.
     */
    void finishRecording() {
        Log.d(TAG, "finish");
        if (speechRecognizer != null) {
            speechRecognizer.finishRecording();
        }
        if (searchDialog != null && searchDialog.isShowing()) {
            searchDialog.showAsRecognizingInProgress();
        }
    }

    void cancel() {
        Log.d(TAG, "cancel");
        dismissDialogs();

        if (speechRecognizer != null) {
            speechRecognizer.cancel();
        }

        // Setting the result here also sets haveResult, so onStop keeps this cancellation.
        onErrorInternal(Error.ERROR_CANCELED);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRecordingBegin(Recognizer recognizer) {
        // If the wait dialog has already gone, for example after cancel, this callback changes
        // nothing.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
            if (searchDialog == null) {
                searchDialog = new SearchDialog(this, this);
            }
            searchDialog.show();
            searchDialog.showAsListening();
        }
    }

    @Override
    public void onRecordingDone(Recognizer recognizer) {
        showAsInProgress();
    }

    @Override
    public void onSpeechDetected(Recognizer recognizer) {
    }

    @Override
    public void onPowerUpdated(Recognizer recognizer, float level) {
        if (searchDialog != null && searchDialog.isShowing()) {
            // The search dialog animates from these levels.
            searchDialog.onPowerUpdated(level);
        }
    }

    @Override
    public void onSoundDataRecorded(Recognizer recognizer, byte[] buffer) {
    }

    @Override
    public void onPartialResults(Recognizer recognizer, Recognition results, boolean endOfUtt) {
    }

    @Override
    public void onRecognitionDone(Recognizer recognizer, Recognition recognition) {
        // Results that arrive after the search dialog has closed are ignored.
        if (searchDialog != null && searchDialog.isShowing()) {
            searchDialog.dismiss();
            showResults(recognition);
        }
    }

    @Override
    public void onError(Recognizer recognizer, Error error) {
        Log.d(TAG, "onError: " + error.getString());
        // Network, server and no-speech errors each get their own message. A cancellation finishes
        // at once with no dialog, and any other error shows a generic message.
        switch (error) {
            case ERROR_NETWORK:
            case ERROR_SERVER:
                showErrorMessageDialog(error, R.__("string", "bro_common_speech_dialog_network"));
                break;
            case ERROR_NO_SPEECH:
                showErrorMessageDialog(error, R.__("string", "bro_common_speech_dialog_timeout"));
                break;
            case ERROR_CANCELED:
                onErrorInternal(error);
                break;
            default:
                showErrorMessageDialog(error, R.__("string", "bro_common_speech_dialog_open_error"));
                break;
        }
    }

    private void showAsInProgress() {
        if (searchDialog != null && searchDialog.isShowing()) {
            searchDialog.showAsRecognizingInProgress();
        }
    }

    private void dismissDialogs() {
        Log.d(TAG, "dismissDialogs");
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
        if (searchDialog != null) {
            searchDialog.dismiss();
            searchDialog = null;
        }
        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }
        if (resultsDialog != null) {
            resultsDialog.dismiss();
            resultsDialog = null;
        }
    }

    private void showResults(Recognition recognition) {
        Log.d(TAG, "showResults");
        dismissDialogs();
        // A confident result finishes straight away with its top text. Otherwise an empty result
        // list is shown as unrecognized, and a nonempty one is offered for the user to choose
        // from.
        if (recognition.isResultConfident()) {
            onRecognitionDoneInternal(recognition.getResult().getText());
        } else {
            if (recognition.getAllResults().length == 0) {
                showErrorMessageDialog(Error.ERROR_CANCELED, R.__("string", "bro_common_speech_dialog_unrecognized"));
            } else {
                resultsDialog = new ResultsDialog(this, this, recognition.asList());
                resultsDialog.show();
            }
        }
    }

    private void showErrorMessageDialog(Error error, int messageResId) {
        Log.d(TAG, "showErrorMessageDialog");
        // Dialogs are cleared first only when a wait or search dialog is showing.
        if ((searchDialog != null && searchDialog.isShowing()) ||
            (waitDialog != null && waitDialog.isShowing())) {
            dismissDialogs();
        }
        errorDialog = new ErrorDialog(this, this, error, messageResId);
        errorDialog.show();
    }

    /**
     * Reached from a confident result or a ResultsDialog pick; haveResult is set before finish so
     * the following onStop leaves RESULT_OK in place.
     */
    void onRecognitionDoneInternal(String text) {
        Log.d(TAG, "onRecognitionDoneInternal");
        haveResult = true;
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT, text);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The Error enum value is stored as a serializable extra under EXTRA_ERROR.
     */
    void onErrorInternal(Error error) {
        Log.d(TAG, "onErrorInternal");
        haveResult = true;
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ERROR, error);
        setResult(RESULT_ERROR, intent);
        finish();
    }
}
