/*
 * Plays the style animation on the main looper. Each what-0 message swaps every character's
 * ImageSpan to the next frame's bitmap, then posts the next message 300 ms later. The loop stops
 * itself once isRendering is false or scaledGlyphFrames is null.
 */
package com.dorrenia.caizixiu;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.ArrayList;

public class MainHandler extends Handler {
	  private MainActivity activity;
	  private int frameIndex;

	  public MainHandler(MainActivity activity) {
	    super(Looper.getMainLooper());
	    this.activity = activity;
	  }

	  @Override
	  public void handleMessage(Message msg) {
	    if (msg.what != 0 || !this.activity.isRendering || this.activity.scaledGlyphFrames == null)
	      return;
	    int count = this.activity.scaledGlyphFrames.size();
	    // Reading with frameIndex % count keeps the index in range even if the frame list shrank
	    // since the last tick. With 3 frames the index runs 0, 1, 2, 0.
	    ArrayList frames = (ArrayList) this.activity.scaledGlyphFrames.get(this.frameIndex % count);
	    this.frameIndex = (this.frameIndex + 1) % count;
	    Editable text = this.activity.inputField.getText();
	    ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
	    // Old spans are removed first so each character shows one image rather than a stack.
	    for (int i = 0; i < spans.length; ++i)
	      text.removeSpan(spans[i]);
	    // Characters beyond the frame's bitmaps, and bitmaps beyond the text, are left without an
	    // image.
	    for (int j = 0; j < frames.size() && j < text.length(); ++j)
	      text.setSpan(new ImageSpan(this.activity, (Bitmap) frames.get(j)), j, j + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    sendEmptyMessageDelayed(0, 300);
	  }
}
