/*
 * Setup hook that takes a Context; init does nothing here.
 */
package me.iwf.photopicker.utils;

import android.content.Context;

public class Initer {

    public void init(Context context) {

    }

}
