/*
 * Plain holder for an int result code and an error message, with no logic.
 */
package com.quavelio.starspace.bean;

public class MonthlyLoginResult {
    public int rtn;
    public String errMsg;
}
