/*
 * One entry of a mixed feed; the class of vo depends on type.
 */
package com.quavelio.starspace.http.parser;

public class MultiItem {

    public String priority;
    public int type;
    public Object vo;

}
