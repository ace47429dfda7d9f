/*
 * Spinner adapter over a fixed list of five bracketed phone prefixes. The closed spinner view and
 * the drop-down rows both inflate the same row layout and set the prefix text. The closed view
 * adds a drawable to the right of the text, while drop-down rows get black text and extra padding
 * instead.
 */
package com.yandex.auth.widget.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.yandex.auth.R;

public final class UkraineCodeAdapter extends BaseAdapter implements SpinnerAdapter {
  
  private static String[] phoneCodes = new String[] {"(067)", "(068)", "(096)", "(097)", "(098)"};
  
  private Context context;
  
  public UkraineCodeAdapter(final Context context) {
    super();
    this.context = context;
  }
  
  @Override
  public int getCount() {
    return phoneCodes.length;
  }
  
  @Override
  public Object getItem(final int position) {
    return phoneCodes[position];
  }
  
  @Override
  public long getItemId(final int position) {
    // Every position reports id 0, so row ids cannot tell items apart.
    return 0;
  }
  
  @Override
  public View getView(final int position, final View convertView, final ViewGroup parent) {
    final LayoutInflater inflater = (LayoutInflater)
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // A new row is inflated on each call and convertView is not used; with a null root, no layout
    // params from the parent are applied to the row.
    final View v = inflater.inflate(R.layout.am_spinner_adapter_music_ua, null);
    final TextView rowTxt = (TextView) v.findViewById(R.id.am_spinner_row_content);
    rowTxt.setText(phoneCodes[position]);
    rowTxt.setCompoundDrawablesWithIntrinsicBounds(
        null, null, context.getResources().getDrawable(R.drawable.am_spinner_music_ua), null);
    return v;
  }

  @Override
  public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
    final LayoutInflater inflater = (LayoutInflater)
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    final View v = inflater.inflate(R.layout.am_spinner_adapter_music_ua, null);
    final TextView rowTxt = (TextView) v.findViewById(R.id.am_spinner_row_content);
    rowTxt.setText(phoneCodes[position]);
    rowTxt.setTextColor(context.getResources().getColor(R.color.black));
    // Padding is given in dp and converted to pixels by display density: at density 2.0 the row
    // gets 24 px on the left and right and 48 px on the top and bottom.
    final float density = context.getResources().getDisplayMetrics().density;
    rowTxt.setPadding(
        (int) (density * 12), (int) (density * 24), (int) (density * 12), (int) (density * 24));
    return v;
  }
}
