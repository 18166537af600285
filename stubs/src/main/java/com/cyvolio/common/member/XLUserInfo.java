// Stand-in for the account SDK's XLUserInfo (com.cyvolio.common.member), which is not available.
// A plain value holder with the keys the app reads.
package com.cyvolio.common.member;

import java.util.EnumMap;
import java.util.Map;

/**
 * The signed-in member's values by key.
 */
public class XLUserInfo {

    public enum USERINFOKEY {
        UserID, UserName, UserNewNo, SessionID, loginKey, JumpKey, IsVip, Order
    }

    private final Map<USERINFOKEY, String> values = new EnumMap<USERINFOKEY, String>(USERINFOKEY.class);
    private boolean logined;

    void put(USERINFOKEY key, String value) {
        values.put(key, value);
    }

    void setLogined(boolean logined) {
        this.logined = logined;
    }

    /** The value of key, "" when it is not set. */
    public String getStringValue(USERINFOKEY key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    /** The value of key as a number, 0 when it is not set or not a number. */
    public int getIntValue(USERINFOKEY key) {
        try {
            return Integer.parseInt(getStringValue(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean userIsLogined() {
        return logined;
    }
}
