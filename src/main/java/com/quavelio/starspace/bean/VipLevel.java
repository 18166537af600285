/*
 * Integer constants VIP0 through VIP6, rising from 0 to 25200.
 */
package com.quavelio.starspace.bean;

public interface VipLevel {
    int VIP0 = 0; //普通用户
    int VIP1 = 600;
    int VIP2 = 1800;
    int VIP3 = 3600;
    int VIP4 = 6000;
    int VIP5 = 10800;
    int VIP6 = 25200;
}
