// Stand-in for the Hyphenate chat SDK's EMGroupManager (com.hyphenate.chat, not served). The app
// creates no groups, so loading finds none; it only records that loading was done.
package com.hyphenate.chat;

public class EMGroupManager {

    private volatile boolean groupsLoaded;

    public void loadAllGroups() {
        groupsLoaded = true;
    }
}
