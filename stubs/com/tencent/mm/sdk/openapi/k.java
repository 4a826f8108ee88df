// Stand-in for the WeChat SDK's send request: transaction a, message b, scene c_2 (0 chat, 1 moments).
package com.tencent.mm.sdk.openapi;

public class k {
	  public String a;
	  public WXMediaMessage b;
	  public int c_2;
}
