/*
 * Stand-in for the jxccp customer-service SDK's work group (com.jxccp.im.chat.mcs.entity.JXWorkgroup),
 * which is not served here: a group of agents a visitor can chat with.
 */
package com.jxccp.im.chat.mcs.entity;

public class JXWorkgroup {

    private final String mcsId;
    private final String displayName;

    public JXWorkgroup(String mcsId, String displayName) {
        this.mcsId = mcsId;
        this.displayName = displayName;
    }

    public String getMcsId() {
        return mcsId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
