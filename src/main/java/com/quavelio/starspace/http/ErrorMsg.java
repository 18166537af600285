/*
 * Single-message payload; RespCallback parses object-shaped error data into it.
 */
package com.quavelio.starspace.http;

public class ErrorMsg {

    public String msg;

    @Override
    public String toString() {
        return "ErrorMsg{" +
                "msg='" + msg + '\'' +
                '}';
    }
}
