/*
 * Downloads a font file in the background and, once it is written, loads it as a Typeface and
 * applies it to the activity's input field. doInBackground runs off the main thread and passes the
 * written path to onPostExecute, or null on any IOException. onPostExecute runs on the main thread
 * and is the only step that touches the activity's views.
 */
package com.dorrenia.caizixiu;

import android.graphics.Typeface;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class FontDownloadTask extends AsyncTask<String, Void, String> {
	  private MainActivity activity;

	  public FontDownloadTask(MainActivity activity, long requestTime) {
	    this.activity = activity;
	  }

	  // params: the font's URL, the file to write it to
	  @Override
	  protected String doInBackground(String... params) {
	    try {
	      new File(MainActivity.fontCacheDir).mkdirs();
	      InputStream in = new URL(params[0]).openStream();
	      try {
	        // REPLACE_EXISTING lets a repeated fetch overwrite the cached file. Without it,
	        // Files.copy would throw FileAlreadyExistsException and the task would end with null.
	        Files.copy(in, Paths.get(params[1]), StandardCopyOption.REPLACE_EXISTING);
	      } finally {
	        in.close();
	      }
	      return params[1];
	    } catch (IOException e) {
	      e.printStackTrace();
	      return null;
	    }
	  }

	  @Override
	  protected void onPostExecute(String path) {
	    if (path == null)
	      return;
	    this.activity.fontTypeface = Typeface.createFromFile(path);
	    this.activity.inputField.setTypeface(this.activity.fontTypeface);
	  }
}
