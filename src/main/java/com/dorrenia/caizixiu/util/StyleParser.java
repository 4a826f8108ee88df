/*
 * Builds the list of FontStyle objects from a JSON document, one per entry of its styles array,
 * appending each frame's fields to that style's parallel lists. An empty styles array gives an
 * empty list.
 */
package com.dorrenia.caizixiu.util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StyleParser {
	  // {"styles":[{"name":..,"frames":[{"size":36,"color":"#rrggbb","position":"x,y","scaled":"x,y"},..]},..]}
	  public static ArrayList parse(JSONObject json) throws JSONException {
	    ArrayList list = new ArrayList();
	    JSONArray styles = json.getJSONArray("styles");
	    for (int i = 0; i < styles.length(); ++i) {
	      JSONObject item = styles.getJSONObject(i);
	      FontStyle style = new FontStyle(item.getString("name"));
	      JSONArray frames = item.getJSONArray("frames");
	      for (int j = 0; j < frames.length(); ++j) {
	        JSONObject frame = frames.getJSONObject(j);
	        // Colour and position strings are stored unparsed. A missing key throws JSONException,
	        // and the whole parse fails with no partial list returned.
	        style.getTextSizes().add(Integer.valueOf(frame.getInt("size")));
	        style.getColors().add(frame.getString("color"));
	        style.getPositions().add(frame.getString("position"));
	        style.getScaledPositions().add(frame.getString("scaled"));
	      }
	      list.add(style);
	    }
	    return list;
	  }
}
