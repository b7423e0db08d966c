/*
 * A plain, mutable holder of a video's title, duration, size, file path and ID, with no behaviour.
 */
package com.hyphenate.manager.domain;

public class VideoEntity {
    public String title;
    public int duration;
    public int size;
    public String filePath;
    public int ID;
}
