package com.quavelio.starspace.bean;

/**
 * Payload of a response whose rtn is 8888 (Resp.RTN.RESPONSE_APP_ERROR).
 * type 0 shows the message in a dialog; type 1 shows it and then closes the app.
 */
public class AppErrorResult {
    public String errMsg;
    public int type;
}
