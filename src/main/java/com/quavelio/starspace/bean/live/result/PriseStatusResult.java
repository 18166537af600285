package com.quavelio.starspace.bean.live.result;

/**
 * Like state of a live video for the current user.
 */
public class PriseStatusResult {
    public int status;
}
