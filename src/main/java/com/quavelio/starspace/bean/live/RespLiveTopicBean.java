/*
 * Holds a response listing LiveTopicBean entries, with a count and an upper limit on topics.
 */
package com.quavelio.starspace.bean.live;

import java.util.List;

public class RespLiveTopicBean {
    private int count;
    /**
     * Starts at 4 and keeps that value unless setMaxTopic replaces it. Nothing here caps the
     * topics list at this number.
     */
    private int maxTopic = 4;
    private List<LiveTopicBean> topics;

    public int getCount() {
        return count;
    }

    public int getMaxTopic() {
        return maxTopic;
    }

    public List<LiveTopicBean> getTopics() {
        return topics;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMaxTopic(int maxTopic) {
        this.maxTopic = maxTopic;
    }

    public void setTopics(List<LiveTopicBean> topics) {
        this.topics = topics;
    }

    @Override
    public String toString() {

        return "RespLiveTopicBean{" +
                "count=" + count +
                ", maxTopic=" + maxTopic +
                ", topics=" + topics +
                '}';
    }
}
