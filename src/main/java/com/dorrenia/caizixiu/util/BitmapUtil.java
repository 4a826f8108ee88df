/*
 * Encodes a bitmap as PNG into a byte array held wholly in memory; callers then write the bytes to
 * a file of their choosing.
 */
package com.dorrenia.caizixiu.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {
	  // PNG is lossless, so Android ignores the quality; 0 asks the host's encoder to compress too
	  public static byte[] toBytes(Bitmap bitmap) {
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
	    return out.toByteArray();
	  }
}
