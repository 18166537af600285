package com.quavelio.starspace.http;

public class SvrException extends Exception {

    protected int code;   // 响应状态码

    public SvrException(int code) {

        this.code = code;
    }
}
