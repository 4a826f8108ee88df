/*
 * Keeps the activity's per-character colour list in step with edits to the input. After every
 * change it calls downloadFont in mode 0, or buildGifFrames otherwise.
 */
package com.dorrenia.caizixiu;

import android.text.Editable;
import android.text.TextWatcher;

public class InputWatcher implements TextWatcher {
	  private MainActivity activity;

	  public InputWatcher(MainActivity activity) {
	    this.activity = activity;
	  }

	  @Override
	  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	  }

	  @Override
	  public void onTextChanged(CharSequence s, int start, int before, int count) {
	    this.activity.totalCharCount = s.length();
	    // Removes the deleted range's entries from the highest index down, so earlier removals
	    // never shift later ones. For example, deleting 2 characters at start 1 removes index 2,
	    // then index 1.
	    for (int i = start + before - 1; i >= start; --i) {
	      if (i < this.activity.colorList.size())
	        this.activity.colorList.remove(i);
	    }
	    // Clamped at 0, so a deletion larger than the counted characters never leaves a negative
	    // count.
	    this.activity.previousCharCount = Math.max(0, this.activity.previousCharCount - before);
	  }

	  @Override
	  public void afterTextChanged(Editable s) {
	    if (this.activity.inputMode == 0)
	      this.activity.downloadFont();
	    else
	      this.activity.buildGifFrames();
	  }
}
