// Stand-in for the Baijiayun player's event bundle pool: wraps a value in a Bundle.
package com.baijiayun.videoplayer.event;

import android.os.Bundle;

public class BundlePool {

    public static Bundle obtain(boolean value) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("boolean_data", value);
        return bundle;
    }
}
