/*
 * IOException that carries the HTTP status code of a failed response.
 */
package com.quavelio.starspace.http;

import java.io.IOException;

public class SvrException extends IOException {

    protected int code;   // 响应状态码

    public SvrException(int code) {

        this.code = code;
    }
}
