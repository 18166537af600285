package com.quavelio.starspace.bean;

/**
 * Answer of the experience-VIP query: a type above 0 asks for the tip with msg.
 */
public class DialogModel {
    public int type;
    public String msg;
}
