// Stand-in for the WeChat SDK's emoji object.
package com.tencent.mm.sdk.openapi;

public class WXEmojiObject {
	  public byte[] emojiData;
}
