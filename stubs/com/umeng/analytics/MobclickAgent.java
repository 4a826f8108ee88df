// Stand-in for Umeng analytics: prints each call and keeps the last in last.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	  public static String last;

	  public static void onResume(Context context) {
	    // Nothing is recorded or sent to Umeng.
	    last = "onResume";
	    System.out.println("MobclickAgent.onResume");
	  }

	  public static void onPause(Context context) {
	    last = "onPause";
	    System.out.println("MobclickAgent.onPause");
	  }
}
