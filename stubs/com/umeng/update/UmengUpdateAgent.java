// Stand-in for Umeng's update check: prints each call and finds no update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	  public static boolean checked;

	  public static void setUpdateOnlyWifi(boolean onlyWifi) {
	    // The setting is printed but not kept.
	    System.out.println("UmengUpdateAgent.setUpdateOnlyWifi " + onlyWifi);
	  }

	  public static void update(Context context) {
	    checked = true;
	    System.out.println("UmengUpdateAgent.update: no update");
	  }
}
