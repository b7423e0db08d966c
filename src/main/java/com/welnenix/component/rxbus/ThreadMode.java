/*
 * MAIN makes RxBus add observeOn for the Android main thread.
 */
package com.welnenix.component.rxbus;

/**
 * Thread a {@link Subscribe} method is called on: the posting thread or the main thread.
 */
public enum ThreadMode {
    POSTING,
    MAIN
}
