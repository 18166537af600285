/*
 * Contract through which the player view tells its host about playback events (preparation,
 * errors, finishing, quality and episode switches) and hands over user actions such as login, VIP
 * purchase, like, follow and share, each carrying the affected video item where one applies.
 */
package com.cyvolio.kankan.player.core;

import com.alnolia.phone.player.IVideoItem;

/**
 * 播放视图回调
 */
public interface KankanPlayerView$PlayerViewCallback {
/**
 * 播放准备完毕
 */
public void onPrepared(final IVideoItem videoPlayItem);
/**
 * Reports a failure as a numeric code plus a text detail.
 */
public void onError(int what, String extra);
/**
 * 结束播放
 *
 * @param mediaKind 媒体类型
 */
public void onFinish(int mediaKind);
/**
 * 切换清晰度
 */
public void onQualityChanged(final IVideoItem videoPlayItem);
/**
 * 选集播放
 */
public void onEpisodeChanged(final IVideoItem videoPlayItem);
/**
 * Paired with restoreViews, which undoes what this hides.
 */
public void hideViews();
public void restoreViews();
/**
 * 继续播放
 */
public void onContinueToPlay();
public void onControlVerticalFullScreenPlay();
/**
 * 登录
 */
public void onLoginAction();
/**
 * VIP购买
 */
public void onBuyVipAction(boolean isAdvertisement);
public void onLikeAction(final IVideoItem videoPlayItem);
public void onFollowAction(final IVideoItem videoPlayItem);
public void onShareAction(final IVideoItem videoPlayItem);
}
