/*
 * Composes the per-character frame bitmaps in activity.glyphFrames into an animated GIF at
 * showGifPath. It saves the first frame as emojiBitmap and as a PNG at shareXImagePath, then, back
 * on the main thread, hands the result to the share target picked by mode. glyphFrames holds one
 * list per frame, each with one bitmap per character, and every bitmap is taken to have the size
 * of the first.
 */
package com.dorrenia.caizixiu;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dorrenia.caizixiu.util.BitmapUtil;
import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class TextRenderTask implements Runnable {
	  private MainActivity activity;
	  private int length;
	  private int mode;

	  public TextRenderTask(MainActivity activity, String text, int length, int mode) {
	    this.activity = activity;
	    this.length = length;
	    this.mode = mode;
	  }

	  // GIF frame i holds the frame-i images of the characters, six to a row
	  @Override
	  public void run() {
	    ArrayList frames = this.activity.glyphFrames;
	    Bitmap cell = (Bitmap) ((ArrayList) frames.get(0)).get(0);
	    int w = cell.getWidth();
	    int h = cell.getHeight();
	    // Width is capped at six cells: two 64-pixel cells give 128, and seven or more give 384.
	    int width = Math.min(this.length, 6) * w;
	    int height = ((this.length - 1) / 6 + 1) * h;
	    try {
	      FileOutputStream out = new FileOutputStream(MainActivity.showGifPath);
	      GifEncoder encoder = new GifEncoder(out, width, height, 0);
	      // Each frame lasts 300 ms, the same period MainHandler uses on screen.
	      ImageOptions options = new ImageOptions().setDelay(300, TimeUnit.MILLISECONDS);
	      for (int i = 0; i < frames.size(); ++i) {
	        int[] pixels = new int[width * height];
	        // Filled white first so empty cells in a short last row stay white.
	        Arrays.fill(pixels, Color.WHITE);
	        ArrayList glyphs = (ArrayList) frames.get(i);
	        for (int j = 0; j < this.length; ++j)
	          ((Bitmap) glyphs.get(j)).getPixels(pixels, j / 6 * h * width + j % 6 * w, width, 0, 0, w, h);
	        encoder.addImage(pixels, width, options);
	        if (i == 0)
	          this.activity.emojiBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	      }
	      encoder.finishEncoding();
	      out.close();
	      FileOutputStream still = new FileOutputStream(MainActivity.shareXImagePath);
	      still.write(BitmapUtil.toBytes(this.activity.emojiBitmap));
	      still.close();
	    } catch (IOException e) {
	      // On failure the share step is skipped entirely.
	      e.printStackTrace();
	      return;
	    }
	    this.activity.runOnUiThread(new Runnable() {
	      @Override
	      public void run() {
	        share();
	      }
	    });
	  }

	  private void share() {
	    // Mode 0 sends the GIF through shareEmojiToWeixin and mode 1 sends the still bitmap
	    // through shareBitmapToWeixin. Mode 2 goes to shareToQq, and any other value goes to
	    // shareImageToQzone.
	    if (this.mode == 0)
	      this.activity.shareEmojiToWeixin();
	    else if (this.mode == 1)
	      this.activity.shareBitmapToWeixin(this.activity.emojiBitmap);
	    else if (this.mode == 2)
	      this.activity.shareToQq();
	    else
	      this.activity.shareImageToQzone();
	  }
}
