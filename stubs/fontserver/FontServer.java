// Stand-in for the font server, which can't be had: a loopback HTTP server that answers
// /web/make.php?ft=TEXT with a TrueType font holding just the glyphs of TEXT's characters,
// cut from Debian's DroidSansFallbackFull.ttf (package fonts-droid-fallback).
package fontserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import org.apache.fontbox.ttf.TTFParser;
import org.apache.fontbox.ttf.TTFSubsetter;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.io.RandomAccessReadBufferedFile;

public class FontServer {
	  private static String fontFile = "/usr/share/fonts/truetype/droid/DroidSansFallbackFull.ttf";
	  private static String address;

	  // the server's address, http://127.0.0.1:PORT, started on first call
	  public static synchronized String start() throws IOException {
	    if (address == null) {
	      final TrueTypeFont font = new TTFParser().parse(new RandomAccessReadBufferedFile(fontFile));
	      HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
	      server.createContext("/web/make.php", new HttpHandler() {
	        @Override
	        public void handle(HttpExchange exchange) throws IOException {
	          String query = exchange.getRequestURI().getRawQuery();
	          String text = URLDecoder.decode(query.substring(query.indexOf("ft=") + 3), "UTF-8");
	          TTFSubsetter subsetter = new TTFSubsetter(font);
	          for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1))
	            subsetter.add(text.codePointAt(i));
	          ByteArrayOutputStream out = new ByteArrayOutputStream();
	          subsetter.writeToStream(out);
	          exchange.sendResponseHeaders(200, out.size());
	          exchange.getResponseBody().write(out.toByteArray());
	          exchange.close();
	        }
	      });
	      server.start();
	      address = "http://127.0.0.1:" + server.getAddress().getPort();
	    }
	    return address;
	  }
}
