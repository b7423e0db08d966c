// Stand-in for com.picture.picker.PickerProxy of hss01248's PhotoPicker (not on a Maven registry).
package com.picture.picker;

public class PickerProxy {
    public static PhotoCallback getShowMethodInfoProxy(PhotoCallback callback) {
        return callback;
    }
}
