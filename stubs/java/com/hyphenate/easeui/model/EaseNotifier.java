// Stand-in for the Hyphenate IM SDK's EaseUI kit (com.hyphenate.easeui.model.EaseNotifier): shows, plays and vibrates nothing.
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMMessage;

public class EaseNotifier {

    public void notify(EMMessage message) {
    }

    public void vibrateAndPlayTone(EMMessage message) {
    }
}
