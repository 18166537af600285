package com.quavelio.starspace.bean;

/**
 * Server time: milliseconds since the epoch, as the digits the server sends.
 */
public class SysTime {
    public String time;
}
