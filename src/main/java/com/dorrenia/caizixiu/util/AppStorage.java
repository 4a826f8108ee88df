/*
 * Holds the external storage root path, read once when the class is first loaded.
 */
package com.dorrenia.caizixiu.util;

import android.os.Environment;

public class AppStorage {
	  public static String rootDir = Environment.getExternalStorageDirectory().getPath();
}
