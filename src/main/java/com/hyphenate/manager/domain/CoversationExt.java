/*
 * Holds one boolean pin flag and turns itself into JSON with Gson, whose key is the field name
 * isTop.
 */
package com.hyphenate.manager.domain;

import com.google.gson.Gson;

import java.io.Serializable;

public class CoversationExt implements Serializable {

    private boolean isTop;

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public String toJson(){
        Gson gson=new Gson();
        return gson.toJson(this);
    }
}
