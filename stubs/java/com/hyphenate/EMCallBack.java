// Stand-in for the Hyphenate IM SDK (com.hyphenate.EMCallBack): result of an SDK call.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
