/*
 * Converts dip to pixels with rounding: 3 dip at density 1.5 is 4.5, plus 0.5 truncates to 5.
 */
package com.dorrenia.caizixiu.util;

import android.content.Context;

public class DensityUtil {
	  public static int dipToPx(Context context, int dip) {
	    return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
	  }
}
