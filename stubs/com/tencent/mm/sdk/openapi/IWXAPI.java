// Stand-in for the WeChat SDK's API: registering succeeds; a sent request is printed and kept in sent.
package com.tencent.mm.sdk.openapi;

public class IWXAPI {
	  public static SendMessageToWX.Req sent;

	  public boolean registerApp(String appId) {
	    return true;
	  }

	  public boolean sendReq(SendMessageToWX.Req req) {
	    sent = req;
	    Object media = req.message.mediaObject;
	    // Only emoji and image media are read here, while the SDK also sends other media types.
	    byte[] data = media instanceof WXEmojiObject ? ((WXEmojiObject) media).emojiData : ((WXImageObject) media).imageData;
	    System.out.println("WeChat request " + req.transaction + ", scene " + req.scene + ", " + media.getClass().getSimpleName()
	      + ", data " + (data == null ? "none" : data.length + " bytes") + ", thumbnail " + req.message.thumbData.length + " bytes");
	    return true;
	  }
}
