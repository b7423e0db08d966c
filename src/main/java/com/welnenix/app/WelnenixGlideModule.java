package com.welnenix.app;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module; the Glide compiler makes GlideApp from it.
 */
@GlideModule
public final class WelnenixGlideModule extends AppGlideModule {
}
