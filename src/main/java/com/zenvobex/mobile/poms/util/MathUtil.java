/*
 * Rounds a number to scale decimal places, with halves rounded away from zero through BigDecimal.
 * For example, 2.345 at scale 2 gives 2.35. The String overload throws NumberFormatException on
 * text that is not a number.
 */
package com.zenvobex.mobile.poms.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtil {

	public static double scaleDouble(double number, int scale) {
		BigDecimal db = BigDecimal.valueOf(number);
		return db.setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}

	public static double scaleDouble(String number, int scale) {
		BigDecimal db = new BigDecimal(number);
		return db.setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}

}
