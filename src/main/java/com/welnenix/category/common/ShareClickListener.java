/*
 * One method, so Kotlin callers can pass a lambda for it.
 */
package com.welnenix.category.common;

/**
 * Told when the player's share button is tapped.
 */
public interface ShareClickListener {
    void onClickShare();
}
