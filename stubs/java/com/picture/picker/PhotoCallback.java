// Stand-in for com.picture.picker.PhotoCallback of hss01248's PhotoPicker (not on a Maven registry).
package com.picture.picker;

import java.util.List;

public interface PhotoCallback {
    void onCancel(int reqCode);

    void onFail(String msg, Throwable throwable, int reqCode);

    void onSuccessSingle(String originalPath, String compressedPath, int reqCode);

    void onSuccessMulti(List<String> originalPaths, List<String> compressedPaths, int reqCode);
}
