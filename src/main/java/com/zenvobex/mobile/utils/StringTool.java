/*
 * String helpers: an empty test, and a display length that counts basic CJK ideographs as two
 * units each.
 */
package com.zenvobex.mobile.utils;

public class StringTool {

    //null或""
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 长度：汉字算2，其它算1
     */
    public static int getLengthChinese(String str) {
        if (str == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // The range U+4E00 to U+9FA5 covers the basic CJK ideographs. For example, "ab中" gives
            // 1 + 1 + 2 = 4; any other character, including full-width punctuation, counts 1.
            if (c >= '\u4e00' && c <= '\u9fa5') {
                length += 2;
            } else {
                length += 1;
            }
        }
        return length;
    }
}
