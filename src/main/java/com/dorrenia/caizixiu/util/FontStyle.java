/*
 * Holds one animation style: a name plus four parallel lists with one entry per frame, for text
 * size, colour string, position and scaled position. The getters return the lists themselves
 * rather than copies, so StyleParser fills them in place.
 */
package com.dorrenia.caizixiu.util;

import java.util.ArrayList;

public class FontStyle {
	  private String name;
	  private ArrayList textSizes = new ArrayList();
	  private ArrayList colors = new ArrayList();
	  private ArrayList positions = new ArrayList();
	  private ArrayList scaledPositions = new ArrayList();

	  public FontStyle(String name) {
	    this.name = name;
	  }

	  public String getName() {
	    return this.name;
	  }

	  public ArrayList getTextSizes() {
	    return this.textSizes;
	  }

	  public ArrayList getColors() {
	    return this.colors;
	  }

	  public ArrayList getPositions() {
	    return this.positions;
	  }

	  public ArrayList getScaledPositions() {
	    return this.scaledPositions;
	  }
}
