/*
 * Integer codes for User.type, each matched by one of User's role checks.
 */
package com.quavelio.starspace.bean;

public interface UserType {
    int COMMON = 0;
    int STAR = 1;
    int EDITOR = 2;
    int VIP = 3;
    int CYBERSTAR = 4;
}
