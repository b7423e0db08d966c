// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat.EMNormalFileMessageBody): a file body naming a local file.
package com.hyphenate.chat;

import java.io.File;

public class EMNormalFileMessageBody extends EMMessageBody {

    private final String localUrl;

    public EMNormalFileMessageBody(File file) {
        localUrl = file.getPath();
    }

    public String getFileName() {
        return new File(localUrl).getName();
    }

    public String getLocalUrl() {
        return localUrl;
    }
}
