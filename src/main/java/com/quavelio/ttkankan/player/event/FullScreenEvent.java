/*
 * Plain data holder; its public fields are set and read directly.
 */
package com.quavelio.ttkankan.player.event;

/**
 * 小窗播放请求转为全屏：当前播放位置、标题与播放地址，由 EventBus 发出。
 */
public class FullScreenEvent {
	public int currentPlayPosition;
	public String title;
	public String resUrl;
}
