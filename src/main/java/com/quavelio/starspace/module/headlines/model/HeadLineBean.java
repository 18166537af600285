/*
 * Response holder for the focus headline list, split into pinned items and ordinary items.
 */
package com.quavelio.starspace.module.headlines.model;

import java.util.List;

public class HeadLineBean {
    //置顶头条
    public List<HLListInfo> topList;

    //普通头条
    public List<HLListInfo> headLineList;
}
