package com.quavelio.starspace.bean;

/**
 * Server time, in milliseconds.
 */
public class SysTime {
    public long time;
}
