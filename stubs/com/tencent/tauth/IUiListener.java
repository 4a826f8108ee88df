// Stand-in for the QQ SDK's listener of a request's outcome.
package com.tencent.tauth;

public interface IUiListener {
	  void onComplete(Object response);

	  /**
	   * SDK passes UiError.
	   */
	  void onError(String message);
}
