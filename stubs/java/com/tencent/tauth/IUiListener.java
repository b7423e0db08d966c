// Stand-in for com.tencent.tauth.IUiListener of the QQ Connect SDK (open_sdk jar, not on a Maven registry).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
