/*
 * Shows the alternative recognition texts as a list in an AlertDialog and reports the user's
 * choice to the RecognizerActivity. Tapping a row or its button marks a selection, dismisses the
 * dialog and passes that row's text to onRecognitionDoneInternal. The cancel button calls the
 * activity's cancel. The resultSelected flag links the click handlers to onStop, which reports
 * ERROR_CANCELED when the dialog stops without a pick.
 */
package ru.yandex.speechkit.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import ru.yandex.speechkit.Error;

public class ResultsDialog extends AlertDialog {

    final RecognizerActivity recognizerActivity;

    /**
     * Must be set before dismiss, because dismissing leads to onStop, which reads it.
     */
    boolean resultSelected;

    final ResourceRegistery R;

    public ResultsDialog(Context context, final RecognizerActivity recognizerActivity, List results) {
        super(context);
        this.recognizerActivity = recognizerActivity;
        this.R = ResourceRegistery.getInstance();

        setTitle(R.__("string", "bro_common_speech_dialog_title"));
        setInverseBackgroundForced(true);
        setIcon(0);

        View view = View.inflate(context, R.__("layout", "bro_common_speech_search_list"), null);

        ((Button) view.findViewById(R.__("id", "bro_common_speech_cancel"))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recognizerActivity.cancel();
            }
        });

        ListView list = (ListView) view.findViewById(R.__("id", "bro_common_speech_list"));
        // Rows are inflated by getView itself rather than from the layout passed here.
        list.setAdapter(new ResultsAdapter(getContext(), R.__("layout", "bro_common_speech_search_list_item"), results));
        setView(view);
    }

    @Override
    public void onStop() {
        // Any stop without a pick, including a back press, finishes the activity with a
        // cancellation.
        if (!resultSelected) {
            recognizerActivity.onErrorInternal(Error.ERROR_CANCELED);
        }
    }

    @Override
    public void onBackPressed() {
        // Dismissing sends the back press through onStop, which reports the cancellation.
        dismiss();
    }

    class ResultsAdapter extends ArrayAdapter {

        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag comes first because dismiss triggers onStop, which would otherwise
                // report a cancellation before the chosen text is delivered.
                ResultsDialog.this.resultSelected = true;
                ResultsDialog.this.dismiss();
                Holder holder = (Holder)v.getTag();
                ResultsDialog.this.recognizerActivity.onRecognitionDoneInternal((String)getItem(holder.position));
            }
        };

        /**
         * Gives the same outcome as a row tap, reached from the row's image button, which carries
         * the same Holder as its tag.
         */
        private View.OnClickListener tapAheadClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResultsDialog.this.resultSelected = true;
                ResultsDialog.this.dismiss();
                Holder holder = (Holder) v.getTag();
                ResultsDialog.this.recognizerActivity.onRecognitionDoneInternal((String) getItem(holder.position));
            }
        };

        public ResultsAdapter(Context context, int resource, List objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Recycled rows keep their Holder in the tag; only fresh rows inflate and wire up
            // their views.
            if (convertView == null) {
                convertView = View.inflate(getContext(), ResultsDialog.this.R.__("layout", "bro_common_speech_search_list_item"), null);
                convertView.setOnClickListener(itemClickListener);
                holder = new Holder();
                holder.textView = (TextView)convertView.findViewById(ResultsDialog.this.R.__("id", "bro_common_speech_text"));
                holder.button = (ImageButton)convertView.findViewById(ResultsDialog.this.R.__("id", "bro_common_speech_button"));
                holder.button.setTag(holder);
                holder.button.setFocusable(true);
                holder.button.setClickable(true);
                holder.button.setOnClickListener(tapAheadClickListener);
                convertView.setTag(holder);
            } else {
                holder = (Holder)convertView.getTag();
            }
            // Updated on every bind so a recycled row's click listeners pick the item now shown,
            // not the one the row was built for.
            holder.position = position;
            holder.textView.setText((CharSequence)getItem(position));
            convertView.setOnClickListener(itemClickListener);
            return convertView;
        }

        /**
         * Per-row view cache; the click listeners read position from it to find their item.
         */
        private class Holder {
            TextView textView;
            ImageButton button;
            int position;
        }
    }
}
