package com.quavelio.starspace.bean.live;

import java.util.List;

/**
 * Token and nodes for connecting to the live message server.
 */
public class TokenNodes {
    public String token;
    public List<Node> nodes;
}
