/*
 * Wraps a drawable resource in a ProxyDrawable, so it can be placed in text spans the same way as
 * the placeholder-backed images.
 */
package com.welnenix.uikit.gif;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;

import com.welnenix.uikit.gif.x.spedit.gif.drawable.ProxyDrawable;

import java.io.IOException;

/**
 * An emoji drawable for text, loaded from a drawable resource. It is drawn still (a GIF resource
 * shows its first frame).
 */
public class TextGifDrawable extends ProxyDrawable {
    public TextGifDrawable(Resources res, int id) throws IOException {
        Drawable drawable = ResourcesCompat.getDrawable(res, id, null);
        // A null result is reported as an IOException, matching the constructor's throws clause.
        if (drawable == null) {
            throw new IOException("No drawable for resource " + id);
        }
        setDrawable(drawable);
    }
}
