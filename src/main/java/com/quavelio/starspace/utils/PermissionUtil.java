/*
 * Answers permission questions from a user's star type and role type, treating starType 2 and
 * roleType 1000, 5 and 6 as free of the follow limit.
 */
package com.quavelio.starspace.utils;

import com.quavelio.starspace.bean.User;

public class PermissionUtil {
    public static boolean hasFollow20Limit(int starType, int roleType) {
        return !(starType == 2 || roleType == 1000 || roleType == 5
                || roleType == 6);
    }

    public static boolean hasFollow20Limit(User user) {
        return user == null ? false : hasFollow20Limit(user.getType(), user.roleType);
    }

    public static boolean hasBlackListPermission(User user) {
        // A null user is not checked here, unlike in hasFollow20Limit.
        return user.roleType == 1 || user.roleType == 1000;
    }
}
