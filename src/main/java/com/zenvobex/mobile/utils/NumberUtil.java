/*
 * Lenient number helpers for strings. Parsing falls back to 0, the digit test allows an optional
 * minus sign and decimal part, and rounding returns the input unchanged when it can't be read.
 */
package com.zenvobex.mobile.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtil {

    /**
     * 转为double，null、空或非数字返回0
     */
    public static double parseDouble(String str) {
        if (str == null) {
            return 0;
        }
        try {
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 是否为数字（可带小数）
     */
    public static boolean isDigit(String str) {
        // Surrounding spaces are ignored. "-1.5" and " 42 " match, but "+1", "1.", ".5" and "1e3"
        // do not.
        return str != null && str.trim().matches("-?\\d+(\\.\\d+)?");
    }

    /**
     * 四舍五入保留scale位小数，如("33.33333", 2)得到"33.33"；非数字原样返回
     */
    public static String format(String str, int scale) {
        try {
            // Catching Exception also covers a null str, because trim throws NullPointerException;
            // in that case null is returned as it came.
            return new BigDecimal(str.trim()).setScale(scale, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return str;
        }
    }
}
