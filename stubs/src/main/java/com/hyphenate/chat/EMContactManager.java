// Stand-in for the Hyphenate chat SDK's EMContactManager (com.hyphenate.chat, not served): the
// blacklist is kept in memory; the "server" copy is that same list.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {

    private final List<String> blackList = new ArrayList<String>();

    public synchronized void addUserToBlackList(String username, boolean both) throws HyphenateException {
        if (username == null || username.length() == 0) {
            throw new HyphenateException(101, "invalid user name");
        }
        if (!blackList.contains(username)) {
            blackList.add(username);
        }
    }

    public synchronized void removeUserFromBlackList(String username) throws HyphenateException {
        if (!blackList.remove(username)) {
            throw new HyphenateException(204, "user not in blacklist: " + username);
        }
    }

    public synchronized List<String> getBlackListUsernames() {
        return new ArrayList<String>(blackList);
    }

    public synchronized List<String> getBlackListFromServer() throws HyphenateException {
        return new ArrayList<String>(blackList);
    }
}
