/*
 * Feeds Glide's load states into a ProxyDrawable, so whatever shows that proxy switches from
 * placeholder to image without the proxy itself being replaced. The no-argument CustomTarget
 * constructor asks Glide for the image at its original size.
 */
package com.welnenix.uikit.gif;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welnenix.uikit.gif.x.spedit.gif.drawable.ProxyDrawable;

/**
 * Glide target that shows the placeholder, then the loaded image, in a ProxyDrawable.
 */
public class DrawableTarget extends CustomTarget<Drawable> {
    private final ProxyDrawable mProxy;

    public DrawableTarget(ProxyDrawable proxy) {
        mProxy = proxy;
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        mProxy.setDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // A null error drawable leaves the placeholder showing instead of blanking the proxy.
        if (errorDrawable != null) {
            mProxy.setDrawable(errorDrawable);
        }
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        mProxy.setDrawable(resource);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        // The loaded image must stop being drawn once Glide clears the request, so it is swapped
        // out here. A null placeholder leaves the proxy empty.
        mProxy.setDrawable(placeholder);
    }
}
