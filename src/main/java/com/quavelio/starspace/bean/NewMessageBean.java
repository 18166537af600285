/*
 * Holds a message type with its name and its unread and read counts; toString, its only logic,
 * prints all four fields.
 */
package com.quavelio.starspace.bean;

public class NewMessageBean {
    public int type;
    public String typeName;
    public int unreadNums;
    public int readNums;

    @Override
    public String toString() {
        return "NewMessageBean{" +
                "type=" + type +
                ", typeName='" + typeName + '\'' +
                ", unreadNums=" + unreadNums +
                ", readNums=" + readNums +
                '}';
    }
}
