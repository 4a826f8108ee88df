// Stand-in for the WeChat SDK's media message.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	  /**
	   * Untyped here; the SDK uses IMediaObject.
	   */
	  public Object mediaObject;
	  public String title;
	  public String description;
	  public byte[] thumbData;

	  public WXMediaMessage() {
	  }

	  public WXMediaMessage(Object mediaObject) {
	    this.mediaObject = mediaObject;
	  }
}
