package com.quavelio.starspace.bean.live.result;

/**
 * Answer to a live comment, question, barrage or gift: the message's sequence id, or for code 502
 * the sensitive word found in key.
 */
public class SeqIdResult {
    public String seqId;
    public String key;
}
