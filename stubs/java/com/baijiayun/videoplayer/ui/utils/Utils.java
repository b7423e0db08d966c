// Stand-in for the Baijiayun player UI's Utils: the preferred video definitions.
package com.baijiayun.videoplayer.ui.utils;

public class Utils {

    public static String[] getDefinitionArray() {
        return new String[]{"superHD", "high", "low"};
    }
}
