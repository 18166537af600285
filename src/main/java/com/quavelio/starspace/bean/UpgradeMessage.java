package com.quavelio.starspace.bean;

/**
 * 更新消息类
 *
 */
public class UpgradeMessage {
    public String msg;//更新信息
    public String title;//更新title
    /**
     * No constructor assigns prompt, so it is false until set.
     */
    public boolean prompt;//提示弹窗
    public int rtn;//返回码
}
