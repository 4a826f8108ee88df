// Stand-in for the WeChat SDK's API factory: the WeChat app is a host program that can't run here.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class o {
	  public static f a(Context context, String appId) {
	    return new f();
	  }
}
