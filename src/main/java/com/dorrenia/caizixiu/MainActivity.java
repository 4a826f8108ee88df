/*
 * Lets the user type text, colour it per character or draw it onto animated style frames, and
 * share the result through the WeChat and QQ SDKs. Two input modes drive everything: mode 0 keeps
 * a per-character colour list on the input field, and mode 1 builds per-character frames from
 * bundled style images. onCreate wires the buttons, share dialog and style list. onClick switches
 * mode, opens the share dialog and dispatches to share helpers or background render tasks. Those
 * helpers read bitmaps and image paths that other tasks fill in, and use the paths kept in the
 * static fields.
 */
package com.dorrenia.caizixiu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXEmojiObject;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.dorrenia.caizixiu.util.AppStorage;
import com.dorrenia.caizixiu.util.BitmapUtil;
import com.dorrenia.caizixiu.util.DensityUtil;
import com.dorrenia.caizixiu.util.FontStyle;
import com.dorrenia.caizixiu.util.StyleParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener {
	  /**
	   * Colour strings loaded in onCreate; applyColorSpans picks new character colours only from
	   * the first six entries.
	   */
	  String[] fontColors;
	  /**
	   * Font code table indexed by fontCodeIndex; the chosen entry becomes fontCode and is placed
	   * into the download URL by downloadFont.
	   */
	  String[] fontCodes = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
	    "", "", "", "", "", "", "", "", "", "", "", "", "ttt", "", "", "", "",
	    "" };

	  private StyleListAdapter xuanziAdapter;
	  private View shareView;
	  private Button weixinButton;
	  private Button friendButton;
	  private Button qqButton;
	  private Button qzoneButton;
	  private Button closeButton;
	  private Dialog shareDialog;

	  public static String fontRequestUrl = "http://203.0.113.10/web/make.php?ft=";
	  public static String siteUrl = "http://api.example/site/font";
	  public static String urlSuffix = "";
	  /**
	   * Download target folder for fonts; each download writes a file named by a millisecond
	   * timestamp here, and onBackPressed clears its contents on exit.
	   */
	  public static String fontCacheDir = AppStorage.rootDir + "/zhiqufont/.ttf/";
	  public static String imageDir = AppStorage.rootDir + "/zhiqufont/.image/";
	  /**
	   * Image shared to QQ when the input mode is 0; shareImageToQzone, shareToQq and the QZone
	   * branch of onClick point the SDK at it.
	   */
	  public static String shareImagePath = AppStorage.rootDir + "/zhiqufont/.image/cshare.png";
	  public static String shareXImagePath = AppStorage.rootDir + "/zhiqufont/.image/xshare.png";
	  /**
	   * Animated image used in mode 1 for QQ shares and read whole as emoji data by
	   * shareEmojiToWeixin.
	   */
	  public static String showGifPath = AppStorage.rootDir + "/zhiqufont/.image/show.gif";

	  String requestUrl;
	  private String styleJson = null;
	  int fontCodeIndex = 0;
	  int styleIndex = 0;
	  String fontCode;
	  String lastOutputPath;
	  Typeface fontTypeface;
	  int fontSize;
	  /**
	   * Colour per character of the input in mode 0, as Integer ARGB values, grown by
	   * applyColorSpans and copied by makeTextBitmap.
	   */
	  ArrayList colorList;
	  ArrayList styleList;
	  /**
	   * applyColorSpans compares this with previousCharCount; the characters past
	   * previousCharCount get fresh colours.
	   */
	  int totalCharCount;
	  int previousCharCount;
	  SpannableString spannableText;
	  /**
	   * 0 for the coloured-text mode and 1 for the style-frame mode, switched by the two mode
	   * buttons in onClick.
	   */
	  int inputMode;
	  int pendingMode;
	  int pendingSize;
	  ArrayList pendingColors;
	  /**
	   * One list per style frame, each holding one bitmap per input character; scaledGlyphFrames
	   * has the same shape with sizes converted from dp to pixels.
	   */
	  ArrayList glyphFrames;
	  ArrayList scaledGlyphFrames;
	  Bitmap caiziBitmap;
	  /**
	   * Set true after buildGifFrames posts message 0, and cleared by stopRendering, the mode-0
	   * button and onDestroy.
	   */
	  boolean isRendering;
	  Bitmap emojiBitmap;
	  private Bitmap shareBitmap;
	  Bitmap friendBitmap;
	  Bitmap backupBitmap;
	  /**
	   * Time of the last back press that showed the exit hint; starting at 0 makes the first press
	   * always show the hint.
	   */
	  private long lastBackPressTime;
	  private ListView fontListView;
	  private FontListAdapter caiziAdapter;
	  private Button cebianButton;
	  private Button fasongButton;
	  private Button caiziButton;
	  private Button xuanziButton;
	  EditText inputField;
	  private TextWatcher textWatcher;
	  final Handler uiHandler;
	  IWXAPI weixinShareApi;
	  Tencent qqShareApi;

	  public MainActivity()
	  {
	    // Field initialisers run before this body, so fontCodes is already filled when the first
	    // code is chosen.
	    fontCode = fontCodes[fontCodeIndex];
	    colorList = new ArrayList();
	    styleList = new ArrayList();
	    previousCharCount = 0;
	    inputMode = 0;
	    pendingMode = 0;
	    isRendering = true;
	    lastBackPressTime = 0L;
	    // The watcher and handler each receive this activity, so they can reach its fields and
	    // methods.
	    textWatcher = new InputWatcher(this);
	    uiHandler = new MainHandler(this);
	  }

	  /**
	   * Asks the QQ API to share a local image, using the animated file in mode 1 and the still
	   * share image otherwise; unlike shareToQq it also sets cflag and appName.
	   */
	  void shareImageToQzone() {
	    Bundle localBundle = new Bundle();
	    localBundle.putInt("req_type", 5);
	    localBundle.putString("appName", "");
	    if (inputMode == 1) {
	      localBundle.putString("imageLocalUrl", showGifPath);
	    } else {
	      localBundle.putString("imageLocalUrl", shareImagePath);
	    }
	    localBundle.putInt("cflag", 1);
	    this.qqShareApi.shareToQQ(this, localBundle, new QqShareListener(this));
	  }

	  void resetFontSize() {
	    // Same value makeTextBitmap writes into fontSize before it draws.
	    this.fontSize = 60;
	  }

	  // Draws up to 17 characters (or 11 if the result is over 32768 bytes) six per row
	  private Bitmap makeTextBitmap(String lineStr)
	  {
	    // Works on a copy so that trimming the colour list does not change colorList itself.
	    ArrayList localObject = new ArrayList();
	    for (int i = 0; i < this.colorList.size(); ++i)
	    {
	      int j = ((Integer)this.colorList.get(i)).intValue();
	      localObject.add(Integer.valueOf(j));
	    }
	    Bitmap localBitmap1 = null;
	    // Resets the shared fontSize field, so every call draws at text size 60.
	    int k = 60;
	    this.fontSize = k;
	    if (lineStr.length() > 0)
	    {
	      String str1 = lineStr.substring(0, Math.min(17, lineStr.length())) + "";
	      // Removes entries while the index is above 17, leaving at most 18 colours for the at
	      // most 17 drawn characters.
	      for (int l = localObject.size() - 1; l > 17; --l)
	        localObject.remove(l);
	      // Six characters per row, rounded up: 17 characters give (16 / 6) + 1 = 3 rows, so the
	      // bitmap is 450 by 225.
	      int i2 = (str1.length() - 1) / 6 + 1;
	      localBitmap1 = Bitmap.createBitmap(450, i2 * 75, Bitmap.Config.ARGB_8888);
	      Canvas localCanvas1 = new Canvas(localBitmap1);
	      int i3 = getResources().getColor(android.R.color.transparent);
	      localCanvas1.drawColor(i3);
	      Paint localPaint1 = new Paint();
	      int i4 = this.fontSize;
	      localPaint1.setTextSize(i4);
	      localPaint1.setAntiAlias(true);
	      int i = 0;
	      while (i < str1.length())
	      {
	        if (this.fontTypeface != null)
	        {
	          localPaint1.setTypeface(this.fontTypeface);
	        }
	        // A character takes colour i from the copied list only when the list is not empty;
	        // otherwise the paint keeps its default colour.
	        if (localObject.size() != 0)
	        {
	          int i5 = ((Integer)localObject.get(i)).intValue();
	          localPaint1.setColor(i5);
	        }
	        String str2 = new StringBuilder(String.valueOf(str1.charAt(i))).toString();
	        float f1 = localPaint1.measureText("");
	        int i6 = i % 6;
	        float f2 = 12.0F + f1;
	        // The column, i % 6, sets x from an 18 px left margin, and the row, i / 6, sets the
	        // top, with the baseline four fifths of the measured width below it.
	        float f3 = i6 * f2 + 18.0F;
	        int i7 = i / 6;
	        float f4 = i7 * (f1 + 12.0F) + 6.0F;
	        float f5 = f1 / 5.0F * 4.0F;
	        float f6 = f4 + f5;
	        localCanvas1.drawText(str2, f3, f6, localPaint1);
	        ++i;
	      }
	      int byteCount = BitmapUtil.toBytes(localBitmap1).length;
	      // When the encoded first attempt is larger than 32768 bytes, the drawing is redone with
	      // only the first 11 characters, which take 2 rows and give a 450 by 150 bitmap.
	      if (byteCount > 32768)
	      {
	        String str3 = lineStr.substring(0, Math.min(11, lineStr.length())) + "";
	        int i6 = localObject.size() - 1;
	        while (i6 > 11)
	        {
	          localObject.remove(i6);
	          --i6;
	        }
	        int i8 = (str3.length() - 1) / 6 + 1;
	        Bitmap.Config localConfig = Bitmap.Config.ARGB_8888;
	        Bitmap localBitmap2 = Bitmap.createBitmap(450, i8 * 75, localConfig);
	        localBitmap1 = localBitmap2;
	        Canvas localCanvas2 = new Canvas(localBitmap1);
	        int i9 = getResources().getColor(android.R.color.transparent);
	        localCanvas2.drawColor(i9);
	        Paint localPaint2 = new Paint();
	        int i10 = this.fontSize;
	        localPaint2.setTextSize(i10);
	        localPaint2.setAntiAlias(true);
	        i = 0;
	        while (true)
	        {
	          int i11 = str3.length();
	          if (i >= i11)
	            break;
	          if (this.fontTypeface != null)
	          {
	            localPaint2.setTypeface(this.fontTypeface);
	          }
	          int i12 = localObject.size();
	          if (i12 != 0)
	          {
	            int i13 = ((Integer)localObject.get(i)).intValue();
	            localPaint2.setColor(i13);
	          }
	          String str4 = new StringBuilder(String.valueOf(str3.charAt(i))).toString();
	          float f7 = localPaint2.measureText("");
	          int i14 = i % 6;
	          float f8 = 12.0F + f7;
	          float f9 = i14 * f8 + 18.0F;
	          int i15 = i / 6;
	          float f10 = i15 * (f7 + 12.0F) + 6.0F;
	          float f11 = f7 / 5.0F * 4.0F;
	          float f12 = f10 + f11;
	          localCanvas2.drawText(str4, f9, f12, localPaint2);
	          ++i;
	        }
	        // Only one fallback pass is made; its bitmap is returned whatever size it encodes to.
	        return localBitmap1;
	      }
	      return localBitmap1;
	    }
	    return localBitmap1;
	  }

	  /**
	   * Shares the same local image as shareImageToQzone, with only the request type and image
	   * path set.
	   */
	  final void shareToQq() {
	    Bundle localObject = new Bundle();
	    if (inputMode == 1) {
	      localObject.putString("imageLocalUrl", showGifPath);
	    } else {
	      localObject.putString("imageLocalUrl", shareImagePath);
	    }
	    localObject.putInt("req_type", 5);
	    this.qqShareApi.shareToQQ(this, localObject, new QqShareListener(this));
	  }

	  /**
	   * The text and its length are read here on the UI thread; the mode number, 0 to 3 from the
	   * share buttons, tells TextRenderTask which share target to use.
	   */
	  private void renderTextAsync(int mode) {
	    String str = inputField.getText().toString();
	    int len = str.length();
	    new Thread(new TextRenderTask(this, str, len, mode)).start();
	  }

	  /**
	   * Sends the bitmap as a WeChat image with scene 1, after first reducing a thumbnail copy to
	   * fit the size limit.
	   */
	  void shareBitmapToWeixin(Bitmap bitmap) {
	    if (bitmap == null)
	      return;
	    this.shareBitmap = bitmap;
	    WXImageObject localWXImageObject = new WXImageObject(bitmap);
	    WXMediaMessage localWXMediaMessage = new WXMediaMessage();
	    localWXMediaMessage.mediaObject = localWXImageObject;
	    // shrink the thumbnail until it fits in 32768 bytes
	    do {
	      // Each pass encodes the current bitmap; a 400 by 200 image shrinks to 280 by 140, then
	      // 196 by 98, until it encodes to 32768 bytes or less.
	      byte[] tmp = BitmapUtil.toBytes(this.shareBitmap);
	      int len = tmp.length;
	      if (len <= 32768)
	        break;
	      Bitmap localBitmap = shrinkBitmap(this.shareBitmap);
	      this.shareBitmap = localBitmap;
	    } while (true);
	    byte[] bitmapBytes = BitmapUtil.toBytes(this.shareBitmap);
	    localWXMediaMessage.thumbData = bitmapBytes;
	    // Both the thumbnail bitmap and the caller's bitmap are recycled here, so the caller must
	    // not draw or share that bitmap again.
	    this.shareBitmap.recycle();
	    bitmap.recycle();
	    SendMessageToWX.Req req = new SendMessageToWX.Req();
	    // The transaction id is "img" followed by the current milliseconds, so repeated shares get
	    // different ids.
	    String str = appendTimestamp("img");
	    req.transaction = str;
	    req.message = localWXMediaMessage;
	    req.scene = 1;
	    this.weixinShareApi.sendReq(req);
	  }

	  /**
	   * Returns the first size bytes of the file, or the whole file when size is -1.
	   */
	  static byte[] readFileBytes(String path, int size) {
	    byte[] result = null;
	    if (path != null) {
	      File file = new File(path);
	      if (file.exists()) {
	        // If requested size is -1, read the whole file
	        if (size == -1) {
	          size = (int) file.length();
	        }
	        // Reads only when size is positive and not larger than the file; a missing file, a
	        // null path or an out-of-range size gives null.
	        if (size > 0 && (size + 0 <= (int) file.length())) {
	          try {
	            RandomAccessFile fis = new RandomAccessFile(path, "r");
	            result = new byte[size];
	            fis.seek(0);
	            fis.readFully(result);
	            fis.close();
	          } catch (Exception e) {
	            e.printStackTrace();
	          }
	        }
	      }
	    }
	    return result;
	  }

	  /**
	   * Scales both sides by 0.7 with filtering, so each call leaves about 49% of the pixels.
	   */
	  private static Bitmap shrinkBitmap(Bitmap bitmap) {
	    Matrix localMartix = new Matrix();
	    localMartix.postScale(0.7F, 0.7F);
	    int i = bitmap.getWidth();
	    int j = bitmap.getHeight();
	    return Bitmap.createBitmap(bitmap, 0, 0, i, j, localMartix, true);
	  }

	  /**
	   * A null prefix gives just the millisecond digits; any other prefix has the digits appended,
	   * so "img" gives "img" followed by the digits.
	   */
	  private static String appendTimestamp(String str) {
	    String result = null;
	    if (str == null) {
	      long ts = System.currentTimeMillis();
	      result = String.valueOf(ts);
	    } else {
	      StringBuilder sb = new StringBuilder(str);
	      long ts = System.currentTimeMillis();
	      result = sb.append(ts).toString();
	    }
	    return result;
	  }

	  // Re-applies the stored colours and gives each newly typed character a random one
	  final void applyColorSpans()
	  {
	    // The cursor end is saved here and put back at the end, since adding spans must not move
	    // the caret.
	    Editable localEditable = this.inputField.getText();
	    int i = this.inputField.getSelectionEnd();
	    int j = this.inputField.length();
	    // Every colour span is removed first, so each call rebuilds all character colours from
	    // colorList.
	    Object[] arrayOfObject = this.inputField.getText().getSpans(0, j, Object.class);
	    for (int k = 0; k < arrayOfObject.length; ++k)
	    {
	      Object localObject = arrayOfObject[k];
	      if ((localObject instanceof ForegroundColorSpan))
	      {
	        Object localObject2 = localObject;
	        localEditable.removeSpan(localObject2);
	      }
	    }
	    int l = this.totalCharCount;
	    int i1 = this.previousCharCount;
	    int i2 = l - i1;
	    // Characters already seen keep their stored colour: with previousCharCount 3 and
	    // totalCharCount 5, characters 0 to 2 use colorList entries 0 to 2.
	    for (int i3 = 0; i3 < this.previousCharCount; ++i3)
	    {
	      int i4 = this.colorList.size();
	      // If the list is empty while older characters exist, the method returns here without
	      // colouring new characters or updating previousCharCount.
	      if (i4 == 0)
	        return;
	      ArrayList colorList1 = this.colorList;
	      j = ((Integer)colorList1.get(i3)).intValue();
	      ForegroundColorSpan localForegroundColorSpan1 = new ForegroundColorSpan(j);
	      this.inputField.getText().setSpan(localForegroundColorSpan1, i3, i3 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    }
	    // Each new character gets a random colour from fontColors entries 0 to 5, and that colour
	    // is appended to colorList so later calls keep it; in the example above, characters 3 and
	    // 4 are coloured and the list grows by 2.
	    for (int i5 = 0; i5 < i2; ++i5)
	    {
	      Random rm = new Random();

	      int colorIndex = rm.nextInt(6);
	      String colorStr = this.fontColors[colorIndex];
	      j = Color.parseColor(colorStr);
	      ForegroundColorSpan localForegroundColorSpan2 = new ForegroundColorSpan(j);
	      int i3 = this.previousCharCount + i5;
	      int i6 = this.previousCharCount + i5 + 1;
	      this.inputField.getText().setSpan(localForegroundColorSpan2, i3, i6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	      Integer localInteger = Integer.valueOf(j);
	      this.colorList.add(localInteger);
	    }
	    // Recording the new count means the next call treats these characters as old and keeps
	    // their colours.
	    this.previousCharCount = this.totalCharCount;
	    this.inputField.setSelection(i);
	  }

	  /**
	   * Empties a directory tree by recursing into subfolders and deleting each child. A non-empty
	   * directory loses its contents but is not deleted itself in this call, and a path that is
	   * not a directory is left alone.
	   */
	  private void deleteRecursively(String fp) throws IOException {
	    File localFile = new File(fp);
	    if (localFile.exists()) {
	      boolean dir = localFile.isDirectory();
	      if (dir) {
	        if (localFile.listFiles().length == 0) {
	          localFile.delete();
	        } else {
	          File[] arrayOfFile = localFile.listFiles();
	          int count = localFile.listFiles().length;
	          for (int i = 0; i < count; ++i) {
	            File file = arrayOfFile[i];
	            boolean isDir = file.isDirectory();
	            if (isDir) {
	              String cp = arrayOfFile[i].getAbsolutePath();
	              deleteRecursively(cp);
	            }
	            arrayOfFile[i].delete();
	          }
	        }
	      }
	    }
	    return;
	  }

	  /**
	   * Refreshes the colour spans, then starts a FontDownloadTask for the current text unless the
	   * field is empty.
	   */
	  void downloadFont() {
	    applyColorSpans();
	    if (this.inputField.getText().toString().length() != 0) {
	      // The one-argument URLEncoder.encode uses the platform default charset to encode the
	      // typed text for the query.
	      String encodedText = URLEncoder.encode(this.inputField.getText().toString());
	      this.requestUrl = fontRequestUrl + this.fontCode + urlSuffix + encodedText;
	      long currentTimeMillis = System.currentTimeMillis();
	      // The output file name is the same millisecond value that is passed to the task.
	      this.lastOutputPath = fontCacheDir + currentTimeMillis + "";
	      new FontDownloadTask(this, currentTimeMillis).execute(new String[] { this.requestUrl, this.lastOutputPath });
	    }
	  }

	  // Draws every character of the input onto each frame image of the selected style
	  void buildGifFrames() {
	    String text = this.inputField.getText().toString();
	    // Marks all current characters as seen, so the colour logic does not later treat them as
	    // new.
	    this.previousCharCount = this.totalCharCount;
	    if (text.length() != 0) {
	      // The chosen style gives parallel lists; the number of text sizes sets the number of
	      // frames, and index i picks that frame's colour and "x,y" offsets.
	      FontStyle style = (FontStyle) this.styleList.get(this.styleIndex);
	      ArrayList sizeList = style.getTextSizes();
	      ArrayList colorStrList = style.getColors();
	      ArrayList positionList = style.getPositions();
	      ArrayList scaledPositionList = style.getScaledPositions();
	      this.glyphFrames = new ArrayList();
	      this.scaledGlyphFrames = new ArrayList();
	      for (int i = 0; i < sizeList.size(); ++i) {
	        int textSize = (Integer) sizeList.get(i);
	        int scaledTextSize = DensityUtil.dipToPx(getApplicationContext(), textSize);
	        AssetManager assets = getResources().getAssets();
	        Bitmap localBitmap = null;
	        try {
	          // Frame images are read from assets at images/<name>/<name>_<i>.png and copied to a
	          // mutable ARGB_8888 bitmap so they can be drawn on.
	          InputStream frameStream = assets.open("images/" + style.getName() + "/" + style.getName() + "_" + i + ".png");
	          localBitmap = BitmapFactory.decodeStream(frameStream)
	            .copy(Bitmap.Config.ARGB_8888, true);
	          frameStream.close();
	        } catch (Exception localException) {
	          localException.printStackTrace();
	        }
	        Paint localPaint = new Paint();
	        localPaint.setTextSize(textSize);
	        localPaint.setAntiAlias(true);
	        localPaint.setColor(Color.parseColor((String) colorStrList.get(i)));
	        Paint scaledPaint = new Paint();
	        scaledPaint.setTextSize(scaledTextSize);
	        scaledPaint.setAntiAlias(true);
	        scaledPaint.setColor(Color.parseColor((String) colorStrList.get(i)));
	        int width = localBitmap.getWidth();
	        int height = localBitmap.getHeight();
	        ArrayList frames = new ArrayList();
	        ArrayList scaledFrames = new ArrayList();
	        // One unscaled and one dp-scaled bitmap is made per character, so the lists hold
	        // frames times characters bitmaps each.
	        for (int j = 0; j < text.length(); ++j) {
	          int scaledWidth = DensityUtil.dipToPx(getApplicationContext(), width);
	          int scaledHeight = DensityUtil.dipToPx(getApplicationContext(), height);
	          Matrix localMatrix = new Matrix();
	          localMatrix.postScale((float) scaledWidth / width, (float) scaledHeight / height);
	          Bitmap frame = Bitmap.createBitmap(localBitmap);
	          Bitmap scaledFrame = Bitmap.createBitmap(localBitmap, 0, 0, width, height, localMatrix, true);
	          Canvas localCanvas = new Canvas(frame);
	          localCanvas.save(Canvas.ALL_SAVE_FLAG);
	          localCanvas.drawColor(getResources().getColor(android.R.color.transparent));
	          Canvas scaledCanvas = new Canvas(scaledFrame);
	          scaledCanvas.drawColor(getResources().getColor(android.R.color.transparent));
	          String ch = new StringBuilder(String.valueOf(text.charAt(j))).toString();
	          float measureText = localPaint.measureText(ch);
	          String[] position = ((String) positionList.get(i)).split(",");
	          String[] scaledPosition = ((String) scaledPositionList.get(i)).split(",");
	          int offsetX = DensityUtil.dipToPx(getApplicationContext(), Integer.parseInt(position[0]));
	          int offsetY = DensityUtil.dipToPx(getApplicationContext(), Integer.parseInt(position[1]));
	          int scaledOffsetX = DensityUtil.dipToPx(getApplicationContext(), Integer.parseInt(scaledPosition[0]));
	          int scaledOffsetY = DensityUtil.dipToPx(getApplicationContext(), Integer.parseInt(scaledPosition[1]));
	          // x centres the glyph by its measured width, and y reduces to offsetY + height / 2;
	          // for a 100 px high frame the baseline sits 50 px below offsetY whatever the glyph
	          // width.
	          localCanvas.drawText(ch, offsetX + (width - measureText) / 2.0F,
	            offsetY + (height - measureText) / 2.0F + measureText / 2.0F, localPaint);
	          localCanvas.restore();
	          scaledCanvas.drawText(ch, (scaledWidth - measureText) / 2.0F + scaledOffsetX,
	            scaledOffsetY + (scaledHeight - measureText) / 2.0F + measureText / 2.0F, scaledPaint);
	          frames.add(frame);
	          scaledFrames.add(scaledFrame);
	        }
	        // The source frame is recycled only after every character copy has been made from it.
	        localBitmap.recycle();
	        this.glyphFrames.add(frames);
	        this.scaledGlyphFrames.add(scaledFrames);
	      }
	      this.isRendering = true;
	      // Removing pending message 0 before sending it leaves one queued render message, not one
	      // per rebuild.
	      this.uiHandler.removeMessages(0);
	      this.uiHandler.sendEmptyMessage(0);
	      return;
	    }
	    // Empty text stops rendering and clears the queued message instead of building frames.
	    this.isRendering = false;
	    this.uiHandler.removeMessages(0);
	  }

	  void stopRendering() {
	    this.isRendering = false;
	  }

	  /**
	   * Sends show.gif as a WeChat emoji with scene 0, using emojiBitmap, after it is shrunk to
	   * the size limit, as the thumbnail.
	   */
	  void shareEmojiToWeixin() {
	    WXEmojiObject localWXEmojiObject = new WXEmojiObject();
	    localWXEmojiObject.emojiData = readFileBytes(showGifPath, (int) new File(showGifPath).length());
	    WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXEmojiObject);
	    localWXMediaMessage.title = "";
	    localWXMediaMessage.description = "Emoji Description";
	    // shrink the thumbnail until it fits in 32768 bytes
	    while (BitmapUtil.toBytes(this.emojiBitmap).length > 32768) {
	      this.emojiBitmap = shrinkBitmap(this.emojiBitmap);
	    }
	    localWXMediaMessage.thumbData = BitmapUtil.toBytes(this.emojiBitmap);
	    // emojiBitmap is recycled after encoding, so it must be set again before the next emoji
	    // share.
	    this.emojiBitmap.recycle();
	    SendMessageToWX.Req req = new SendMessageToWX.Req();
	    req.transaction = appendTimestamp("");
	    req.message = localWXMediaMessage;
	    req.scene = 0;
	    this.weixinShareApi.sendReq(req);
	  }

	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data)
	  {
	  }

	  @Override
	  public void onBackPressed() {
	    // Exits only on a second press within 2000 ms: presses 1500 ms apart exit, while presses
	    // 2500 ms apart show the hint again.
	    long l1 = System.currentTimeMillis();
	    long l2 = this.lastBackPressTime;
	    long l3 = l1 - l2;
	    long l4 = 2000L;
	    boolean flag = l3 > l4;
	    if (flag) {
	      // The toast asks the user to press back again to exit.
	      String str1 = "再次按返回键退出";
	      Toast localToast = Toast.makeText(this, str1, Toast.LENGTH_SHORT);
	      localToast.show();
	      l1 = System.currentTimeMillis();
	      this.lastBackPressTime = l1;
	      return;
	    }
	    try {
	      // Before leaving, the downloaded font files are cleared from the cache folder.
	      String str2 = fontCacheDir;
	      deleteRecursively(str2);
	    } catch (IOException localIOException) {
	      localIOException.printStackTrace();
	    }

		super.onBackPressed();
	  }

	  @Override
	  public void onClick(View view)
	  {
		  int id = view.getId();
	    switch (id)
	    {
	    default:
	      return;
	    // Opens WebViewActivity.
	    case R.id.op_main_cebian:
	      Intent localIntent1 = new Intent(this, WebViewActivity.class);
	      startActivity(localIntent1);
	      return;
	    case R.id.op_main_fasong:
	      // In mode 1 the image folder is created if missing, and the share dialog opens only when
	      // there is text; empty text only shows a toast.
	      if (inputMode == 1)
	      {
	        File localObject = new File(new StringBuilder(String.valueOf(AppStorage.rootDir)).append("/zhiqufont/.image").toString());
	    	if (!localObject.exists())
	          new File(new StringBuilder(String.valueOf(AppStorage.rootDir)).append("/zhiqufont/.image").toString()).mkdirs();

	        if (inputField.getText().toString().length() == 0)
	          Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
	        else
	          this.shareDialog.show();
	      }
	      else
	      {
	    	  String str1 = this.inputField.getText().toString();
		        int i = str1.length();
		        if (i == 0)
		        {
		          Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
		          return;
		        }
		        // In mode 0 the dialog is shown at once while ShareRenderTask renders the text on
		        // a background thread.
		        this.shareDialog.show();
		        new Thread(new ShareRenderTask(this, str1, i)).start();
		        return;
		      }

	      return;
	    case R.id.op_sf_iv_caizi:
	      // Switching to mode 0 stops the frame rendering and clears the queued render message.
	      this.inputMode = 0;
	      this.isRendering = false;
	      uiHandler.removeMessages(0);

	      // Mode 0 allows up to 1024 characters; longer text is cut to its first 1024.
	      if (this.inputField.getText().length() > 1024) {
	        this.inputField.setText(this.inputField.getText().toString().substring(0, 1024));
	      }

	      this.caiziButton.setBackgroundResource(R.drawable.change_bt_bg);

	      this.xuanziButton.setBackgroundColor(Color.TRANSPARENT);

	      String text = this.inputField.getText().toString();
	      // Clearing and then setting the same text makes the text watcher see both changes, so
	      // the input is processed again for the new mode.
	      this.inputField.setText("");
	      this.inputField.setText(text);
	      this.inputField.setSelection(text.length());

	      // The list below the input then shows the mode-0 font adapter.
	      this.fontListView.setAdapter(caiziAdapter);
	      return;
	    case R.id.op_sf_iv_xuanzi:
	      // Mode 1 keeps at most 100 characters, a tighter limit than mode 0.
	      this.inputMode = 1;
	      if (this.inputField.getText().length() > 100) {
	        this.inputField.setText(this.inputField.getText().toString().substring(0, 100));
	      }
	      this.xuanziButton.setBackgroundResource(R.drawable.change_222);
	      this.caiziButton.setBackgroundColor(Color.TRANSPARENT);

	      String text1 = this.inputField.getText().toString();
	      this.inputField.setText("");
	      this.inputField.setText(text1);
	      this.inputField.setSelection(text1.length());

	      this.fontListView.setAdapter(xuanziAdapter);
	      return;
	    case R.id.share_weixin:
	      Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
	      // In mode 1 the share is handed to a render task with target 0; in mode 0 the ready
	      // bitmap is sent directly.
	      if (inputMode== 1) {
	        renderTextAsync(0);
	      } else {
	        if (caiziBitmap != null) {
	        	shareBitmap=caiziBitmap;
	        WXImageObject localWXImageObject = new WXImageObject(shareBitmap);
	        WXMediaMessage localWXMediaMessage = new WXMediaMessage();
	        localWXMediaMessage.mediaObject = localWXImageObject;

	        byte[] thumbBytes=BitmapUtil.toBytes(shareBitmap);
	        // When the bitmap encodes to more than 32768 bytes, a smaller text rendering from
	        // makeTextBitmap is used as the thumbnail instead.
	        if (thumbBytes.length > 32768) {
	          this.shareBitmap = makeTextBitmap(this.inputField.getText().toString());
	        }

	        byte[] bitmapBytes = BitmapUtil.toBytes(this.shareBitmap);
	        localWXMediaMessage.thumbData = bitmapBytes;

	        // Both bitmaps are recycled after encoding, so caiziBitmap must be rendered again
	        // before the next mode-0 WeChat share.
	        this.shareBitmap.recycle();
	        caiziBitmap.recycle();

	        SendMessageToWX.Req req = new SendMessageToWX.Req();
	        String str = appendTimestamp("img");
	        req.transaction = str;
	        req.message = localWXMediaMessage;
	        // Scene 0 here, while shareBitmapToWeixin uses scene 1.
	        req.scene = 0;
	        this.weixinShareApi.sendReq(req);
	        }
	      }
	      this.shareDialog.cancel();
	      return;
	    case R.id.share_friend:
	      Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
	      // Target 1 for the render task in mode 1; otherwise the prepared friendBitmap goes
	      // through shareBitmapToWeixin.
	      if (inputMode == 1) {
	        renderTextAsync(1);
	      } else {
	        Bitmap localObject6 = this.friendBitmap;
	        shareBitmapToWeixin((Bitmap) localObject6);
	      }

	      this.shareDialog.cancel();
	      return;

	    case R.id.share_qq:
	      Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
	      if (inputMode== 1) {
	        // Target 2 for the render task in mode 1; otherwise the still image is shared through
	        // shareToQq.
	        renderTextAsync(2);
	      } else {
	        shareToQq();
	      }

	      this.shareDialog.dismiss();
	      return;

	    case R.id.share_qzone:
	      Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
	      if (inputMode== 1) {
	        // Target 3 for the render task in mode 1; otherwise a request of type 1 is sent with a
	        // title, target link and local image.
	        renderTextAsync(3);
	      } else {
	        Bundle localBundle1 = new Bundle();

	        localBundle1.putInt("cflag", 1);
	        localBundle1.putInt("req_type", 1);
	        String string2= "来自微信字体秀的分享";
	        localBundle1.putString("title", string2);
	        localBundle1.putString("targetUrl", siteUrl);
	        localBundle1.putString("appName", "");
	        if (inputMode== 1) {
	          string2 = showGifPath;
	          localBundle1.putString("imageLocalUrl", string2);
	        } else {
	          localBundle1.putString("imageLocalUrl", shareImagePath);
	        }
	        this.qqShareApi.shareToQQ(this, localBundle1, new QqShareListener(this));
	      }

	      this.shareDialog.dismiss();
	      return;

	    // Closes the share dialog without sharing.
	    case R.id.share_close:
	      this.shareDialog.cancel();
	    }
	  }

	  @Override
	  protected void onCreate(Bundle savedInstanceState)
	  {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.op_activity_showfont_head);
	    // With no active network a long toast says that only local font styles can be used;
	    // startup continues either way.
	    ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
	    NetworkInfo info = cm.getActiveNetworkInfo();
	    boolean available= false;
	    if (info != null) {
	      available= info.isAvailable();
	    }
	    if (!available) {
	      Toast.makeText(this, "网络好像有点问题哦，只能使用本地字体样式", 5000).show();
	    }

	    // The update check is allowed on any connection, not only Wi-Fi.
	    UmengUpdateAgent.setUpdateOnlyWifi(false);
	    UmengUpdateAgent.update(this);

	    String appId = "";
	    // The WeChat API is created and registered before any share button can be pressed, since
	    // the share methods call it directly.
	    this.weixinShareApi = WXAPIFactory.createWXAPI(this, appId);
	    this.weixinShareApi.registerApp(appId);

	    String qqId = "";
	    this.qqShareApi = Tencent.createInstance(qqId, getApplicationContext());
	    Button localButton1 = (Button)findViewById(R.id.op_main_cebian);
	    this.cebianButton = localButton1;
	    this.cebianButton.setOnClickListener(this);

	    Button localButton2 = (Button)findViewById(R.id.op_main_fasong);
	    this.fasongButton = localButton2;
	    this.fasongButton.setOnClickListener(this);

	    // Colours are loaded before the text watcher is attached, so applyColorSpans has them when
	    // typing starts.
	    this.fontColors = getResources().getStringArray(R.array.ziti_font_colors);

	    Button localButton3 = (Button)findViewById(R.id.op_sf_iv_caizi);
	    this.caiziButton = localButton3;
	    this.caiziButton.setOnClickListener(this);

	    Button localButton4 = (Button)findViewById(R.id.op_sf_iv_xuanzi);
	    this.xuanziButton = localButton4;
	    this.xuanziButton.setOnClickListener(this);

	    ListView localListView = (ListView)findViewById(R.id.op_sf_listview);
	    this.fontListView = localListView;
	    // Both list adapters are built once and swapped by the mode buttons; mode 0's adapter is
	    // shown first.
	    this.caiziAdapter = new FontListAdapter(this, this);
	    this.xuanziAdapter = new StyleListAdapter(this, this);
	    this.fontListView.setAdapter(this.caiziAdapter);

	    EditText localEditText = (EditText)findViewById(R.id.op_showfont_et);
	    this.inputField = localEditText;
	    this.inputField.addTextChangedListener(this.textWatcher);

	    Typeface localTypeface = Typeface.createFromAsset(getAssets(), "");
	    this.inputField.setTypeface(localTypeface);

	    View localView = View.inflate(this, R.layout.activity_shareapp, null);
	    this.shareView = localView;
	    // The share dialog is built once from its layout and reused; all five of its buttons route
	    // to onClick.
	    Dialog localDialog = new Dialog(this, R.style.simple_dialog);
	    this.shareDialog = localDialog;
	    this.shareDialog.setContentView(this.shareView);
	    this.shareDialog.setCancelable(true);

	    Button localButton51 = (Button)this.shareView.findViewById(R.id.share_weixin);
	    this.weixinButton = localButton51;
	    this.weixinButton.setOnClickListener(this);

	    Button localButton52 = (Button)this.shareView.findViewById(R.id.share_friend);
	    this.friendButton = localButton52;
	    this.friendButton.setOnClickListener(this);

	    Button localButton53 = (Button)this.shareView.findViewById(R.id.share_qq);
	    this.qqButton = localButton53;
	    this.qqButton.setOnClickListener(this);

	    Button localButton54 = (Button)this.shareView.findViewById(R.id.share_qzone);
	    this.qzoneButton = localButton54;
	    this.qzoneButton.setOnClickListener(this);

	    Button localButton55 = (Button)this.shareView.findViewById(R.id.share_close);
	    this.closeButton = localButton55;
	    this.closeButton.setOnClickListener(this);

		try {
	      // Only the first line of localgif.json is read, so the style JSON has to be on one line.
	      InputStream localInputStream = getResources().getAssets().open("localgif.json");
	      BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localInputStream));

	      String str = localBufferedReader.readLine();
	      localBufferedReader.close();
	      this.styleJson = str;
	      JSONObject localJSONObject1 = new JSONObject(this.styleJson);
	      // If reading or parsing fails, styleList stays as the empty list created in the
	      // constructor.
	      ArrayList localArrayList = StyleParser.parse(localJSONObject1);
	      this.styleList = localArrayList;
	    } catch (Exception localException) {
	      localException.printStackTrace();
	    }
	  }

	  @Override
	  protected void onDestroy() {
	    super.onDestroy();
	    // Stops the frame rendering and drops any queued render message so nothing is drawn after
	    // the activity is gone.
	    isRendering = false;
	    uiHandler.removeMessages(0);
	  }

	  @Override
	  protected void onPause() {
	    super.onPause();
	    // Ends the analytics session for this screen; onResume starts it again.
	    MobclickAgent.onPause(this);
	  }

	  @Override
	  protected void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	  }
}
