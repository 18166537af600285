package com.quavelio.starspace.module.fandom.model;

/**
 * @desc 禁言用户信息
 */
public class ConfineUser {

    /**
     * Not Parcelable, so it cannot go into a Bundle as it stands.
     */
    public int confined; // 用户是否被禁言，1 是， 0 否
    public String msg; // 被禁言原因
}
