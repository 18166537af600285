/*
 * Callback contract through which a player view reports preparation, finish, errors, episode and
 * quality changes, and share, like, follow, login and VIP-purchase actions to its host. Only
 * onFinish passes played seconds, and only onError passes an error type and message; the
 * item-bearing methods pass the IVideoItem concerned.
 */
package com.cyvolio.kankan.player.core;

import com.alnolia.phone.player.IVideoItem;

public interface XCPlayerView$PlayerViewCallback {
  public void onFinish(int playedSeconds);

  public void onError(int errorType, String errorMsg);

  public void onEpisodeChanged(IVideoItem videoItem);

  public void restoreViews();

  public void hideViews();

  public void onControlVerticalFullScreenPlay();

  public void onShareAction(IVideoItem videoItem);

  public void onLikeAction(IVideoItem videoItem);

  public void onFollowAction(IVideoItem videoItem);

  public void onPrepared(IVideoItem videoItem);

  public void onContinueToPlay();

  public void onQualityChanged(IVideoItem videoItem);//input 带清晰度的IVideoItem

  public void onLoginAction();

  public void onBuyVipAction(boolean login);
}
