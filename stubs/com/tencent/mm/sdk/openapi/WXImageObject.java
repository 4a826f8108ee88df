// Stand-in for the WeChat SDK's image object: keeps the bitmap as PNG bytes.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXImageObject {
	  public byte[] imageData;

	  public WXImageObject(Bitmap bitmap) {
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
	    this.imageData = out.toByteArray();
	  }
}
