/*
 * Plain holder for an application status code and a rejection text.
 */
package com.quavelio.starspace.bean.live.result;

/**
 * 主播认证状态结果
 */
public class LiveHostApplyResult {
    public int status;
    public String rejection;
}
