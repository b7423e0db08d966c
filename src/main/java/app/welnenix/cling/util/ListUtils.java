/*
 * Null-tolerant emptiness check that treats a null collection and a collection with no elements
 * the same.
 */
package app.welnenix.cling.util;

import java.util.Collection;

public class ListUtils {

    public static boolean isEmpty(Collection list) {
        return null == list || list.size() == 0;
    }
}
