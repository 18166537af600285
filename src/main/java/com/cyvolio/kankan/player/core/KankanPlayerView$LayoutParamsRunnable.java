/*
 * Captures the player view's layout params for later mode switches. In window mode, the current
 * params are kept as the window-mode params. In every mode, a new params object of the same
 * runtime class, sized MATCH_PARENT in both directions, is built by reflection as the full-screen
 * params. A reflection failure is printed and leaves the full-screen params unchanged.
 */
package com.cyvolio.kankan.player.core;

import android.view.ViewGroup;

import com.cyvolio.kankan.player.util.KankanPlayerUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

class KankanPlayerView$LayoutParamsRunnable implements Runnable {
KankanPlayerView$LayoutParamsRunnable(KankanPlayerView playerView) {
this.playerView = playerView;
}
public void run() {
if (KankanPlayerUtils.isPlayModeWindowType(playerView.mPlayMode)) {
// 保存窗口模式的LayoutParams，以区分全屏模式。在全屏时，需要手动修改为全屏
playerView.mLayoutParamWindowMode = playerView.getLayoutParams();
}
// 创建全屏的LayoutParams
try {
// Calling the concrete class's (int, int) constructor keeps the params type the parent layout
// expects, for example a FrameLayout.LayoutParams stays a FrameLayout.LayoutParams.
Constructor<? extends ViewGroup.LayoutParams> c =
playerView.getLayoutParams().getClass().getDeclaredConstructor(int.class, int.class);
playerView.mLayoutParamFullScreenMode = c.newInstance(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
} catch (IllegalArgumentException e) {
e.printStackTrace();
} catch (InstantiationException e) {
e.printStackTrace();
} catch (IllegalAccessException e) {
e.printStackTrace();
} catch (NoSuchMethodException e) {
e.printStackTrace();
} catch (InvocationTargetException e) {
e.printStackTrace();
}
}
final KankanPlayerView playerView;
}
