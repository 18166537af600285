/*
 * Declares int role constants. Interface fields are implicitly public static final, so callers
 * read them as RoleType.NONE, RoleType.ADMIN_1 and so on.
 */
package com.quavelio.starspace.bean;

public interface RoleType {
    int NONE = -1;
    int ADMIN_SUPER = 1000;
    int ADMIN_1 = 1;
    int ADMIN_2 = 2;
    int ADMIN_3 = 3;
    int GROUP_MEMBER = 4;
    int SUPER_VIP = 5;
    int TINY_VIP = 6;
}
