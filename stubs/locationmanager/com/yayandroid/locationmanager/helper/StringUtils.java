// Stand-in for LocationManager's StringUtils helper: empty-string checks.
package com.yayandroid.locationmanager.helper;

public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }
}
