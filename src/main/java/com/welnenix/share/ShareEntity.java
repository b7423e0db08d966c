/*
 * Plain public fields set by the caller; WXShare reads title, description, shareUrl and imgUrl.
 */
package com.welnenix.share;

/**
 * What to share: a web link with title, description and image.
 */
public class ShareEntity {
    public String title;
    public String description;
    public String shareUrl;
    public String imgUrl;
    public String audioUrl;
}
