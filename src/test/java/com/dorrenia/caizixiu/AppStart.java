/*
 * Robolectric harness that drives the real MainActivity from a step script and prints a text
 * snapshot of the screen after each step. It starts the local font server and builds the activity.
 * For each step it then edits the input, clicks a view or list row, or presses back, and calls
 * settle so background threads and their main-looper posts finish. Afterwards it copies the
 * produced images and the last downloaded font into target. settle and click are also used by
 * MainActivityTest.
 */
package com.dorrenia.caizixiu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Editable;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTypeface;

import fontserver.FontServer;

// The host's part: launches MainActivity as the phone does and carries out the steps in -Dsteps,
// printing the screen after each; run with: mvn test -Dtest=AppStart -Dsteps="type:你好;row:2"
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	  /**
	   * Number of toasts already reported, so show prints only toasts raised since the previous
	   * snapshot.
	   */
	  private int toasts;

	  @Test
	  public void start() throws Exception {
	    // Set before the activity is built so its font requests go to the local server.
	    MainActivity.fontRequestUrl = FontServer.start() + "/web/make.php?ft=";
	    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	    settle();
	    show(activity, "start");
	    // An empty steps property yields one empty step, which matches no branch and still prints
	    // a snapshot.
	    for (String step : System.getProperty("steps", "").split(";")) {
	      // Takes everything after the first colon. A step without a colon, such as back, keeps
	      // the whole string.
	      String arg = step.substring(step.indexOf(':') + 1);
	      Editable text = activity.inputField.getText();
	      if (step.startsWith("type:")) {
	        for (int i = 0; i < arg.length(); ++i) {
	          // Types one character at a time with a settle after each, so each edit's background
	          // work ends before the next begins.
	          text.append(arg.charAt(i));
	          settle();
	        }
	      } else if (step.startsWith("delete:")) {
	        // Removes the last N characters; the start is clamped at 0, so a larger N empties the
	        // field.
	        text.delete(Math.max(0, text.length() - Integer.parseInt(arg)), text.length());
	      } else if (step.startsWith("click:")) {
	        click(activity, arg);
	      } else if (step.startsWith("row:")) {
	        ListView list = activity.findViewById(R.id.op_sf_listview);
	        // row: is 1-based here. getView builds a fresh row whose click listener runs without
	        // the ListView being laid out.
	        list.getAdapter().getView(Integer.parseInt(arg) - 1, null, list).performClick();
	      } else if (step.equals("back")) {
	        activity.onBackPressed();
	      } else if (step.length() > 0) {
	        System.out.println("unknown step " + step);
	        // Skips the settle and snapshot for an unrecognised step.
	        continue;
	      }
	      settle();
	      // Advances the main clock by 300 ms, one animation tick, so a running animation moves on
	      // by one frame.
	      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	      show(activity, step);
	    }
	    String[] images = { MainActivity.shareImagePath, MainActivity.shareXImagePath, MainActivity.showGifPath, activity.lastOutputPath };
	    for (int i = 0; i < images.length; ++i) {
	      if (images[i] != null && new File(images[i]).exists())
	        Files.copy(Paths.get(images[i]), Paths.get("target", i == 3 ? "font.ttf" : new File(images[i]).getName()), StandardCopyOption.REPLACE_EXISTING);
	    }
	  }

	  // runs the main looper until the app's background threads have finished (10 s at most)
	  static void settle() throws InterruptedException {
	    for (int i = 0; i < 200 && busy(); ++i) {
	      shadowOf(Looper.getMainLooper()).idle();
	      Thread.sleep(50);
	    }
	    // A final idle runs anything the last thread posted before it finished.
	    shadowOf(Looper.getMainLooper()).idle();
	  }

	  private static boolean busy() {
	    for (Thread thread : Thread.getAllStackTraces().keySet()) {
	      // Threads named Thread- count as busy while alive. AsyncTask pool threads stay alive
	      // while idle, so they count only while RUNNABLE.
	      if (thread.getName().startsWith("Thread-") || (thread.getName().startsWith("AsyncTask") && thread.getState() == Thread.State.RUNNABLE))
	        return true;
	    }
	    return false;
	  }

	  static void click(MainActivity activity, String idName) throws Exception {
	    // Resolves the id from its R.id field name; an unknown name throws NoSuchFieldException.
	    int id = R.id.class.getField(idName).getInt(null);
	    View view = activity.findViewById(id);
	    if (view == null)
	      view = ShadowDialog.getLatestDialog().findViewById(id);
	    view.performClick();
	  }

	  private void show(MainActivity activity, String step) {
	    System.out.println("== " + step);
	    if (ShadowToast.shownToastCount() > this.toasts)
	      System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	    this.toasts = ShadowToast.shownToastCount();
	    Editable text = activity.inputField.getText();
	    StringBuilder line = new StringBuilder();
	    for (int i = 0; i < text.length(); ++i) {
	      line.append(text.charAt(i));
	      ForegroundColorSpan[] colors = text.getSpans(i, i + 1, ForegroundColorSpan.class);
	      if (colors.length > 0)
	        line.append(String.format("[#%06x]", colors[0].getForegroundColor() & 0xffffff));
	      ImageSpan[] images = text.getSpans(i, i + 1, ImageSpan.class);
	      if (images.length > 0) {
	        Bitmap bitmap = ((BitmapDrawable) images[0].getDrawable()).getBitmap();
	        // Names each scaled frame whose list contains the shown bitmap.
	        for (int f = 0; f < activity.scaledGlyphFrames.size(); ++f) {
	          if (((java.util.ArrayList) activity.scaledGlyphFrames.get(f)).contains(bitmap))
	            line.append("[frame " + f + "]");
	        }
	      }
	    }
	    System.out.println("input: " + line);
	    ShadowTypeface typeface = Shadow.extract(activity.inputField.getTypeface());
	    // Robolectric's typeface shadow reports the loaded file's name as the family name, so this
	    // line shows which font file is applied.
	    System.out.println("typeface file: " + typeface.getFontDescription().getFamilyName());
	    // The adapter class tells colour mode (FontListAdapter) from style mode
	    // (StyleListAdapter).
	    System.out.println("list: " + activity.<ListView>findViewById(R.id.op_sf_listview).getAdapter().getClass().getSimpleName());
	    System.out.println("share dialog: " + (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? "shown" : "hidden"));
	    if (activity.isFinishing())
	      System.out.println("activity finished");
	    // getNextStartedActivity consumes the intent, so each started activity is reported once.
	    // It is then built so the URL its WebView loads can be printed.
	    Intent intent = shadowOf(activity).getNextStartedActivity();
	    if (intent != null) {
	      System.out.println("started: " + intent.getComponent().getClassName());
	      WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	      WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
	      System.out.println("page loads: " + shadowOf(web).getLastLoadedUrl());
	    }
	  }
}
