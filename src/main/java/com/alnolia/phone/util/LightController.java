/*
 * Abstract base for controllers tied to an Activity. It tracks whether the control may be clicked
 * and may hold a Timer. Subclasses supply PreAction and NextAction. finishAction makes the control
 * clickable again and cancels and clears any timer, so calling it twice is harmless.
 */
package com.alnolia.phone.util;

import android.app.Activity;

import java.util.Timer;

public abstract class LightController {
	public final static int HANDLER_MODE = 0;
	public final static int BROADCAST_MODE = 1;
	public static final float BRIGHTNESS = 0.5f;
	public static final int TIMEOUT = 15 * 1000;

	protected Activity m_act = null;
	protected boolean m_bClickable;

	protected Timer mTimer = null;

	public LightController(Activity act) {
		m_act = act;
		m_bClickable = true;
	}

	public boolean IsClikable() {
		return m_bClickable;
	}

	public abstract void PreAction();

	public abstract void NextAction();

	public void startAction() {
	}

	public void finishAction() {
		m_bClickable = true;
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	public void finishLightAction() {
	}

	public void finishLoadingAction() {
	}
}
