// Stand-in for the QQ SDK: the QQ app is a host program that can't run here. A share request is
// printed and kept in shared, and answered: complete when imageLocalUrl names a file that exists.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.io.File;

public class Tencent {
	  public static Bundle shared;

	  public static Tencent createInstance(String appId, Context context) {
	    return new Tencent();
	  }

	  public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
	    shared = params;
	    System.out.println("QQ request " + params);
	    String image = params.getString("imageLocalUrl");
	    // Answers at once, while the SDK answers only after the QQ app returns.
	    if (image != null && new File(image).exists())
	      listener.onComplete(params);
	    else
	      listener.onError("no image at " + image);
	  }
}
