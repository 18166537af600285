/*
 * Keeps ad report URLs as keys, each mapped to an int retry count, in one private
 * SharedPreferences file taken from the SDK's application context. The constructor tries to open
 * the file once. Every method tries again while it is still unopened, so calls made before the SDK
 * has an app begin to work once it does. Until then, writes do nothing, getAllReports returns null
 * and getReportCount returns 0.
 */
package com.alnolia.phone.advertisement.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alnolia.phone.app.KankanPlayerSDK;

import java.util.Set;

public class AdPreferenceManager {

	private static AdPreferenceManager instance;

	private SharedPreferences mPreferences;

	private final String AD_SHARED_PREFERENCES = "phone_kankan_ad_preferences";

	/**
	 * Builds the single shared instance lazily on the first call and hands the same object back
	 * afterwards.
	 */
	public static AdPreferenceManager getInstance() {
		if (instance == null) {
			instance = new AdPreferenceManager();
		}
		return instance;
	}

	private AdPreferenceManager() {
		if (KankanPlayerSDK.instance().app() != null) {
			mPreferences = KankanPlayerSDK.instance().app()
					.getSharedPreferences(AD_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		}
	}

	public void addReport(String url, int reportCount) {
		if (!TextUtils.isEmpty(url)) {
			if(mPreferences==null && KankanPlayerSDK.instance().app()!=null){
				mPreferences = KankanPlayerSDK.instance().app()
						.getSharedPreferences(AD_SHARED_PREFERENCES, Context.MODE_PRIVATE);
			}
			if (mPreferences != null) {
				// The URL itself is the key, so this replaces any earlier count for it; commit()
				// writes synchronously before returning.
				mPreferences.edit().putInt(url, reportCount).commit();
			}
		}
	}

	public void clearAll() {
		if(mPreferences==null && KankanPlayerSDK.instance().app()!=null){
			mPreferences = KankanPlayerSDK.instance().app()
					.getSharedPreferences(AD_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		}
		if (mPreferences != null) {
			mPreferences.edit().clear().commit();
		}
	}

	public Set<String> getAllReports() {
		if(mPreferences==null && KankanPlayerSDK.instance().app()!=null){
			mPreferences = KankanPlayerSDK.instance().app()
					.getSharedPreferences(AD_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		}
		// The key set holds every stored report URL; callers must handle null when no preferences
		// file could be opened.
		if (mPreferences != null)
			return mPreferences.getAll().keySet();
		else
			return null;
	}

	public int getReportCount(String key) {
		int count = 0;
		if(mPreferences==null && KankanPlayerSDK.instance().app()!=null){
			mPreferences = KankanPlayerSDK.instance().app()
					.getSharedPreferences(AD_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		}
		if (mPreferences != null)
			count = mPreferences.getInt(key, 0);
		return count;
	}

	public void removeReport(String url) {
		if (!TextUtils.isEmpty(url)) {
			if(mPreferences==null && KankanPlayerSDK.instance().app()!=null){
				mPreferences = KankanPlayerSDK.instance().app()
						.getSharedPreferences(AD_SHARED_PREFERENCES, Context.MODE_PRIVATE);
			}
			
			if (mPreferences != null) {
				mPreferences.edit().remove(url).commit();
			}
		}
	}
	
}
