package com.quavelio.starspace.bean.live;

/**
 * A live message server node; addr is the socket.io address.
 */
public class Node {
    public String addr;
}
