// Stand-in for the Glide copy bundled in the BaijiaYun live SDK (com.baijiayun.glide): hands over to com.bumptech.glide.
package com.baijiayun.glide;

import android.app.Activity;

import com.bumptech.glide.RequestManager;

public class Glide {
    public static RequestManager with(Activity activity) {
        return com.bumptech.glide.Glide.with(activity);
    }
}
