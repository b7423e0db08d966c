/*
 * Picks thumbnail file names; by default a thumbnail keeps its source file's name.
 */
package me.shaohui.advancedluban;

import java.io.File;

public class Renameable {

    public String getThumbFileName(File file) {
        return file.getName();
    }

}
