/*
 * A null-tolerant emptiness check for any Collection: null and a collection with no elements both
 * count as empty.
 */
package com.zenvobex.mobile.utils;

import java.util.Collection;

public class CollectionUtils {
    //null或没有元素
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
