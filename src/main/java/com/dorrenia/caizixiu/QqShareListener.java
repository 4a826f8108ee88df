/*
 * Turns the QQ share callbacks into short toasts: one for success, and one for failure that
 * includes the reported message.
 */
package com.dorrenia.caizixiu;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;

public class QqShareListener implements IUiListener {
	  private MainActivity activity;

	  public QqShareListener(MainActivity activity) {
	    this.activity = activity;
	  }

	  @Override
	  public void onComplete(Object response) {
	    show("分享成功");
	  }

	  @Override
	  public void onError(String message) {
	    show("分享失败：" + message);
	  }

	  private void show(final String text) {
	    // Posted through runOnUiThread so the toast is made on the main thread, whichever thread
	    // delivers the callback.
	    this.activity.runOnUiThread(new Runnable() {
	      @Override
	      public void run() {
	        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	      }
	    });
	  }
}
