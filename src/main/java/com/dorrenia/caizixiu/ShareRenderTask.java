/*
 * Draws the typed text onto a bitmap for sharing, each character in its own colour, and writes the
 * result as PNG to shareImagePath. It keeps both a mutable and an immutable copy of the bitmap on
 * the activity.
 */
package com.dorrenia.caizixiu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dorrenia.caizixiu.util.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareRenderTask implements Runnable {
	  private MainActivity activity;
	  private String text;
	  private int length;

	  public ShareRenderTask(MainActivity activity, String text, int length) {
	    this.activity = activity;
	    this.text = text;
	    this.length = length;
	  }

	  // six characters to a row of 75 pixels, on a transparent bitmap 450 wide
	  @Override
	  public void run() {
	    this.activity.resetFontSize();
	    // Read only after resetFontSize, so the size comes from that call.
	    int size = this.activity.fontSize;
	    // Row count is ceil(length/6). With length 0, (0 - 1) / 6 is 0 in integer division, so the
	    // bitmap still gets one 75-pixel row.
	    Bitmap bitmap = Bitmap.createBitmap(450, ((this.length - 1) / 6 + 1) * 75, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bitmap);
	    Paint paint = new Paint();
	    paint.setTextSize(size);
	    paint.setAntiAlias(true);
	    if (this.activity.fontTypeface != null)
	      paint.setTypeface(this.activity.fontTypeface);
	    for (int i = 0; i < this.length; ++i) {
	      // A character with no colour entry is drawn in the previous character's colour, or in
	      // Paint's default colour if it is the first.
	      if (i < this.activity.colorList.size())
	        paint.setColor(((Integer) this.activity.colorList.get(i)).intValue());
	      float x = i % 6 * (size + 12) + 18;
	      // size / 5 * 4 is integer arithmetic: with size 63, 63/5 is 12, giving a baseline offset
	      // of 48. Character 7 then lands at x 93, y 129.
	      float y = i / 6 * (size + 12) + 6 + size / 5 * 4;
	      canvas.drawText(String.valueOf(this.text.charAt(i)), x, y, paint);
	    }
	    // friendBitmap is an immutable copy; caiziBitmap keeps the mutable original.
	    this.activity.friendBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
	    this.activity.caiziBitmap = bitmap;
	    try {
	      new File(MainActivity.imageDir).mkdirs();
	      FileOutputStream out = new FileOutputStream(MainActivity.shareImagePath);
	      out.write(BitmapUtil.toBytes(bitmap));
	      out.close();
	    } catch (IOException e) {
	      e.printStackTrace();
	    }
	  }
}
