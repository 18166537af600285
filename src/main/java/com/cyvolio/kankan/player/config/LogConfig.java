/*
 * Holds a global, mutable debug-logging switch as a static field.
 */
package com.cyvolio.kankan.player.config;

public class LogConfig {
    
    //是否打印调试日志
    public static boolean LOG_DEBUG_MODE = false;

}
