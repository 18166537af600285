/*
 * Stores the player view's window-mode layout params when in window mode. It then builds
 * full-screen params of the same runtime class through that class's (int, int) constructor, with
 * MATCH_PARENT for width and height. Any reflection failure is printed and the method returns,
 * leaving mLayoutParamFullScreenMode as it was.
 */
package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.util.KankanPlayerUtils;

class XCPlayerView$LayoutParamsRunnable
    implements Runnable
{

    final XCPlayerView playerView;

    XCPlayerView$LayoutParamsRunnable(XCPlayerView view)
    {
        playerView = view;
    }

    public void run()
    {
        // Window params are saved only in window mode, so a run in full-screen mode does not
        // overwrite them with full-screen params.
        if (KankanPlayerUtils.isPlayModeWindowType(playerView.mPlayMode))
            playerView.mLayoutParamWindowMode = playerView.getLayoutParams();
        try
        {
            // getDeclaredConstructor does not search superclasses, so a params subclass without
            // its own (int, int) constructor ends in NoSuchMethodException.
            java.lang.reflect.Constructor constructor = playerView.getLayoutParams().getClass().getDeclaredConstructor(new Class[] {
                Integer.TYPE, Integer.TYPE
            });
            // Same layout params type, sized to match the parent in both directions
            Object args[] = new Object[2];
            args[0] = Integer.valueOf(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            args[1] = Integer.valueOf(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            playerView.mLayoutParamFullScreenMode = (android.view.ViewGroup.LayoutParams)constructor.newInstance(args);
        }
        catch (java.lang.reflect.InvocationTargetException e)
        {
            e.printStackTrace();
            return;
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
            return;
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
            return;
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
            return;
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
            return;
        }
    }
}
