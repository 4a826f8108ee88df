/*
 * Robolectric tests of MainActivity's visible behaviour: the offline notice at startup,
 * per-character colouring, font download from the local font server, style animation, sharing in
 * both modes, the side page, double-back exit and lifecycle reporting. Each test launches the
 * activity itself and uses AppStart.settle to wait for background threads. Shares are checked
 * through the static IWXAPI.sent and Tencent.shared fields, which hold the last request and are
 * cleared before each test. Analytics and the update check are read from MobclickAgent.last and
 * UmengUpdateAgent.checked.
 */
package com.dorrenia.caizixiu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Editable;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXEmojiObject;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

import org.apache.fontbox.ttf.TTFParser;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.io.RandomAccessReadBufferedFile;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTypeface;

import fontserver.FontServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	  private MainActivity activity;

	  @Before
	  public void pointAtFontServer() throws Exception {
	    // Set before each launch so font requests reach the local server. A test may override it
	    // afterwards, as long as it does so before launching.
	    MainActivity.fontRequestUrl = FontServer.start() + "/web/make.php?ft=";
	    IWXAPI.sent = null;
	    Tencent.shared = null;
	  }

	  private MainActivity launch() throws Exception {
	    // setup runs create, start and resume before settling.
	    this.activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	    AppStart.settle();
	    return this.activity;
	  }

	  private void type(String text) throws Exception {
	    // Appends every character and then settles once, unlike AppStart's per-character waits.
	    for (int i = 0; i < text.length(); ++i)
	      this.activity.inputField.getText().append(text.charAt(i));
	    AppStart.settle();
	  }

	  private void click(String idName) throws Exception {
	    AppStart.click(this.activity, idName);
	    AppStart.settle();
	  }

	  private void clickRow(int position) throws Exception {
	    ListView list = this.activity.findViewById(R.id.op_sf_listview);
	    // position is 0-based here, unlike AppStart's row: step.
	    list.getAdapter().getView(position, null, list).performClick();
	    AppStart.settle();
	  }

	  private int[] colours() {
	    Editable text = this.activity.inputField.getText();
	    int[] colours = new int[text.length()];
	    for (int i = 0; i < colours.length; ++i)
	      colours[i] = text.getSpans(i, i + 1, ForegroundColorSpan.class)[0].getForegroundColor();
	    return colours;
	  }

	  private boolean dialogShows() {
	    return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
	  }

	  @Test
	  public void startShowsScreenAndStylesAndOfflineToast() throws Exception {
	    ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	    // With no active network, startup must toast the offline notice, and two styles must still
	    // be loaded.
	    shadowOf(manager).setActiveNetworkInfo(null);
	    launch();
	    assertEquals("网络好像有点问题哦，只能使用本地字体样式", ShadowToast.getTextOfLatestToast());
	    ListView list = this.activity.findViewById(R.id.op_sf_listview);
	    assertEquals(this.activity.fontCodes.length, list.getAdapter().getCount());
	    assertEquals(2, this.activity.styleList.size());
	    assertTrue(UmengUpdateAgent.checked);
	    assertEquals("onResume", MobclickAgent.last);
	  }

	  @Test
	  public void typingColoursEachCharacterAndDeletingKeepsTheRest() throws Exception {
	    launch();
	    type("你好世界");
	    int[] typed = colours();
	    // Only the first six palette entries may be assigned while typing.
	    List palette = Arrays.asList(this.activity.getResources().getStringArray(R.array.ziti_font_colors)).subList(0, 6);
	    for (int i = 0; i < typed.length; ++i)
	      assertTrue(palette.contains(String.format("#%06x", typed[i] & 0xffffff)));
	    // Deletes 界 and then 好, so the remaining 你 and 世 must keep the colours they had at 0 and
	    // 2.
	    this.activity.inputField.getText().delete(3, 4);
	    this.activity.inputField.getText().delete(1, 2);
	    AppStart.settle();
	    assertArrayEquals(new int[] { typed[0], typed[2] }, colours());
	  }

	  @Test
	  public void fontRowFetchesFontOfTypedTextIntoInput() throws Exception {
	    launch();
	    type("你好");
	    // Position 31 is the row labelled 32, whose code must be ttt.
	    clickRow(31);
	    assertEquals("ttt", this.activity.fontCode);
	    File file = new File(this.activity.lastOutputPath);
	    // Parses the downloaded file with FontBox. A nonzero glyph id shows the font covers each
	    // typed character, since glyph 0 is the missing-glyph slot.
	    TrueTypeFont font = new TTFParser().parse(new RandomAccessReadBufferedFile(file));
	    assertTrue(font.getUnicodeCmapLookup().getGlyphId('你') > 0);
	    assertTrue(font.getUnicodeCmapLookup().getGlyphId('好') > 0);
	    assertSame(this.activity.fontTypeface, this.activity.inputField.getTypeface());
	    ShadowTypeface typeface = Shadow.extract(this.activity.fontTypeface);
	    assertEquals(file.getName(), typeface.getFontDescription().getFamilyName());
	  }

	  @Test
	  public void withoutFontServerTheTypefaceStays() throws Exception {
	    // Port 1 on loopback refuses connections, so the download fails and onPostExecute returns
	    // early.
	    MainActivity.fontRequestUrl = "http://127.0.0.1:1/web/make.php?ft=";
	    launch();
	    Typeface before = this.activity.inputField.getTypeface();
	    type("你");
	    assertSame(before, this.activity.inputField.getTypeface());
	    // Colouring must still happen without the font.
	    assertEquals(1, colours().length);
	  }

	  @Test
	  public void styleModeAnimatesCharactersAndColourModeComesBack() throws Exception {
	    launch();
	    char[] longText = new char[101];
	    Arrays.fill(longText, '字');
	    // 101 characters; entering style mode must trim the text to 100.
	    this.activity.inputField.setText(new String(longText));
	    click("op_sf_iv_xuanzi");
	    assertEquals(100, this.activity.inputField.length());
	    assertTrue(this.activity.<ListView>findViewById(R.id.op_sf_listview).getAdapter() instanceof StyleListAdapter);
	    this.activity.inputField.setText("你好");
	    // Style row 1 has two frames, each with one bitmap per typed character.
	    clickRow(1);
	    assertEquals(2, this.activity.glyphFrames.size());
	    assertEquals(2, ((List) this.activity.glyphFrames.get(1)).size());
	    Editable text = this.activity.inputField.getText();
	    BitmapDrawable shown = (BitmapDrawable) text.getSpans(1, 2, ImageSpan.class)[0].getDrawable();
	    // One 300 ms tick must swap the second character's image.
	    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	    BitmapDrawable next = (BitmapDrawable) text.getSpans(1, 2, ImageSpan.class)[0].getDrawable();
	    assertNotSame(shown.getBitmap(), next.getBitmap());
	    click("op_sf_iv_caizi");
	    assertTrue(this.activity.<ListView>findViewById(R.id.op_sf_listview).getAdapter() instanceof FontListAdapter);
	    // Back in colour mode, the animation must stop, colour spans must return and image spans
	    // must be gone.
	    assertFalse(this.activity.isRendering);
	    assertEquals(2, colours().length);
	    assertEquals(0, this.activity.inputField.getText().getSpans(0, 2, ImageSpan.class).length);
	  }

	  @Test
	  public void sendInColourModeSharesTheImage() throws Exception {
	    launch();
	    int toasts = ShadowToast.shownToastCount();
	    // Sending empty text must only toast, without opening the dialog.
	    click("op_main_fasong");
	    assertEquals(toasts + 1, ShadowToast.shownToastCount());
	    assertFalse(dialogShows());
	    type("你好世界");
	    click("op_main_fasong");
	    assertTrue(dialogShows());
	    assertTrue(new File(MainActivity.shareImagePath).exists());
	    // Four characters fit one row, so the image is 75 pixels tall.
	    assertEquals(75, this.activity.caiziBitmap.getHeight());
	    click("share_weixin");
	    // Scene 0 is expected from share_weixin, and scene 1 from share_friend.
	    assertEquals(0, IWXAPI.sent.scene);
	    assertTrue(IWXAPI.sent.message.mediaObject instanceof WXImageObject);
	    assertFalse(dialogShows());
	    click("op_main_fasong");
	    click("share_friend");
	    assertEquals(1, IWXAPI.sent.scene);
	    click("op_main_fasong");
	    click("share_qq");
	    // QQ receives req_type 5 with the local image path. The success toast comes from
	    // QqShareListener.onComplete.
	    assertEquals(5, Tencent.shared.getInt("req_type"));
	    assertEquals(MainActivity.shareImagePath, Tencent.shared.getString("imageLocalUrl"));
	    assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	    click("op_main_fasong");
	    click("share_qzone");
	    // Qzone in colour mode receives req_type 1 with siteUrl as the target.
	    assertEquals(1, Tencent.shared.getInt("req_type"));
	    assertEquals(MainActivity.siteUrl, Tencent.shared.getString("targetUrl"));
	    click("op_main_fasong");
	    click("share_close");
	    assertFalse(dialogShows());
	    click("op_main_fasong");
	    // Fills the 450×75 share bitmap with widely varying pixels so the thumbnail is hard to
	    // compress. The sent thumbData must still be at most 32768 bytes.
	    int[] noise = new int[450 * 75];
	    for (int i = 0; i < noise.length; ++i)
	      noise[i] = i * 0x9E3779B1;
	    this.activity.caiziBitmap.setPixels(noise, 0, 450, 0, 0, 450, 75);
	    click("share_weixin");
	    assertTrue(IWXAPI.sent.message.thumbData.length <= 32768);
	    // Twenty more characters give 24 in all, a four-row image that must still share.
	    type("一二三四五六七八九十一二三四五六七八九十");
	    IWXAPI.sent = null;
	    click("op_main_fasong");
	    click("share_weixin");
	    assertEquals(0, IWXAPI.sent.scene);
	    // With the image file gone, shareToQq must report failure through the listener's toast.
	    new File(MainActivity.shareImagePath).delete();
	    this.activity.shareToQq();
	    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享失败"));
	  }

	  @Test
	  public void sendInStyleModeSharesTheGif() throws Exception {
	    launch();
	    click("op_sf_iv_xuanzi");
	    click("op_main_fasong");
	    // Style mode with empty text must open no dialog.
	    assertFalse(dialogShows());
	    type("你好");
	    // Style row 0 must give a three-frame GIF; two 64-pixel cells make it 128 wide.
	    clickRow(0);
	    click("op_main_fasong");
	    assertTrue(dialogShows());
	    click("share_weixin");
	    assertEquals(0, IWXAPI.sent.scene);
	    File gif = new File(MainActivity.showGifPath);
	    // The chat share must carry the GIF file's exact bytes as emoji data.
	    assertArrayEquals(Files.readAllBytes(gif.toPath()), ((WXEmojiObject) IWXAPI.sent.message.mediaObject).emojiData);
	    ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
	    reader.setInput(ImageIO.createImageInputStream(gif));
	    assertEquals(3, reader.getNumImages(true));
	    assertEquals(128, reader.getWidth(0));
	    click("op_main_fasong");
	    click("share_friend");
	    assertEquals(1, IWXAPI.sent.scene);
	    // The friend share must send the still image instead of the GIF.
	    assertTrue(IWXAPI.sent.message.mediaObject instanceof WXImageObject);
	    click("op_main_fasong");
	    click("share_qq");
	    assertEquals(MainActivity.showGifPath, Tencent.shared.getString("imageLocalUrl"));
	    // Cleared so the next assertion proves the Qzone share wrote its own request.
	    Tencent.shared = null;
	    click("op_main_fasong");
	    click("share_qzone");
	    // Unlike colour mode, Qzone here must get the GIF path rather than a target URL.
	    assertEquals(MainActivity.showGifPath, Tencent.shared.getString("imageLocalUrl"));
	  }

	  @Test
	  public void sidePageLoadsSite() throws Exception {
	    launch();
	    // The side button must start WebViewActivity, which loads siteUrl.
	    click("op_main_cebian");
	    Intent intent = shadowOf(this.activity).getNextStartedActivity();
	    assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
	    WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	    WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
	    assertEquals(MainActivity.siteUrl, shadowOf(web).getLastLoadedUrl());
	  }

	  @Test
	  public void backTwiceClearsFontCacheAndFinishes() throws Exception {
	    launch();
	    // A file placed in the font cache must be deleted by the exiting back press.
	    File cached = new File(MainActivity.fontCacheDir, "1");
	    cached.getParentFile().mkdirs();
	    cached.createNewFile();
	    this.activity.onBackPressed();
	    // The first press must only warn, leaving the activity running.
	    assertEquals("再次按返回键退出", ShadowToast.getTextOfLatestToast());
	    assertFalse(this.activity.isFinishing());
	    this.activity.onBackPressed();
	    assertFalse(cached.exists());
	    assertTrue(this.activity.isFinishing());
	  }

	  @Test
	  public void lifecycleReportsAndDestroyStopsAnimation() throws Exception {
	    ActivityController controller = Robolectric.buildActivity(MainActivity.class).setup();
	    this.activity = (MainActivity) controller.get();
	    controller.pause();
	    assertEquals("onPause", MobclickAgent.last);
	    controller.resume();
	    assertEquals("onResume", MobclickAgent.last);
	    click("op_sf_iv_xuanzi");
	    type("你");
	    // Typing in style mode must have scheduled the what-0 animation message on uiHandler.
	    assertTrue(this.activity.uiHandler.hasMessages(0));
	    // Destroy must stop rendering and drop the pending tick.
	    controller.pause().stop().destroy();
	    assertFalse(this.activity.isRendering);
	    assertFalse(this.activity.uiHandler.hasMessages(0));
	  }
}
