// Stand-in for the WeChat SDK's API: registering succeeds; a sent request is printed and kept in sent.
package com.tencent.mm.sdk.openapi;

public class f {
	  public static k sent;

	  public boolean a(String appId) {
	    return true;
	  }

	  public boolean a(k req) {
	    sent = req;
	    Object media = req.b.mediaObject;
	    byte[] data = media instanceof WXEmojiObject ? ((WXEmojiObject) media).emojiData : ((WXImageObject) media).imageData;
	    System.out.println("WeChat request " + req.a + ", scene " + req.c_2 + ", " + media.getClass().getSimpleName()
	      + ", data " + (data == null ? "none" : data.length + " bytes") + ", thumbnail " + req.b.thumbData.length + " bytes");
	    return true;
	  }
}
