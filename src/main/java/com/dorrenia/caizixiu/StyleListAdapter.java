/*
 * Lists the activity's style names as rows for a ListView. Tapping a row stores its position as
 * styleIndex and calls buildGifFrames. Count and items are read live from activity.styleList,
 * whose entries must be FontStyle objects or getView's cast fails.
 */
package com.dorrenia.caizixiu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrenia.caizixiu.util.FontStyle;

public class StyleListAdapter extends BaseAdapter {
	  private Context context;
	  private MainActivity activity;

	  public StyleListAdapter(Context context, MainActivity activity) {
	    this.context = context;
	    this.activity = activity;
	  }

	  @Override
	  public int getCount() {
	    return this.activity.styleList.size();
	  }

	  @Override
	  public Object getItem(int position) {
	    return this.activity.styleList.get(position);
	  }

	  @Override
	  public long getItemId(int position) {
	    return position;
	  }

	  @Override
	  public View getView(final int position, View convertView, ViewGroup parent) {
	    // A fresh TextView and listener are made per call, and convertView is not reused, so each
	    // listener captures its own position.
	    TextView row = new TextView(this.context);
	    row.setPadding(30, 30, 30, 30);
	    row.setText(((FontStyle) getItem(position)).getName());
	    row.setOnClickListener(new View.OnClickListener() {
	      @Override
	      public void onClick(View view) {
	        activity.styleIndex = position;
	        activity.buildGifFrames();
	      }
	    });
	    return row;
	  }
}
