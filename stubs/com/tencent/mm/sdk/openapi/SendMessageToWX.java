// Stand-in for the WeChat SDK's send request: scene 0 is chat, 1 moments.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	  public static class Req {
	    public String transaction;
	    public WXMediaMessage message;
	    public int scene;
	  }
}
