/*
 * Lists the activity's font codes as numbered rows for a ListView and turns a tap into a font
 * selection. The adapter holds no data of its own: count and items are read live from
 * activity.fontCodes. A row's click stores the index and code on the activity before calling
 * downloadFont.
 */
package com.dorrenia.caizixiu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class FontListAdapter extends BaseAdapter {
	  private Context context;
	  private MainActivity activity;

	  public FontListAdapter(Context context, MainActivity activity) {
	    this.context = context;
	    this.activity = activity;
	  }

	  @Override
	  public int getCount() {
	    return this.activity.fontCodes.length;
	  }

	  @Override
	  public Object getItem(int position) {
	    return this.activity.fontCodes[position];
	  }

	  @Override
	  public long getItemId(int position) {
	    return position;
	  }

	  @Override
	  public View getView(final int position, View convertView, ViewGroup parent) {
	    // A new TextView is built on every call and convertView is never reused, so each call also
	    // attaches a fresh listener bound to its position.
	    TextView row = new TextView(this.context);
	    row.setPadding(30, 30, 30, 30);
	    // Labels are 1-based, so the row labelled 32 is position 31.
	    row.setText(String.valueOf(position + 1));
	    row.setOnClickListener(new View.OnClickListener() {
	      @Override
	      public void onClick(View view) {
	        activity.fontCodeIndex = position;
	        activity.fontCode = activity.fontCodes[position];
	        activity.downloadFont();
	      }
	    });
	    return row;
	  }
}
