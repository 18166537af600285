/*
 * Holds the app's single greenDAO database connection and session, opened once on the first
 * getInstance call. The constructor opens a writable database through ReleaseOpenHelper, wraps it
 * in a DaoMaster and builds one DaoSession that every caller shares. getDao finds a DAO by
 * reflection on DaoSession's getter names, clearDb empties four tables, and close releases the
 * database so the next getInstance opens it again.
 */
package com.quavelio.starspace.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DaoManager{
	private final String TAG = "DaoFactory";
	private final boolean DEBUG = false;

	/**
	 * volatile makes the fully built instance visible to other threads under the double-checked
	 * locking in getInstance.
	 */
	private static volatile DaoManager sInstance = null;
	private SQLiteDatabase mDb = null;
	private ReleaseOpenHelper mHelper = null;
	private DaoMaster mDaoMaster = null;
	private DaoSession mDaoSession = null;

	/**
	 * A zero-length array used only as the monitor for creating the singleton.
	 */
	private static final byte[] sLockObj = new byte[0];

	private DaoManager(Context context) {
		// Keeps the application context rather than the caller's, so the long-lived singleton does
		// not hold onto a shorter-lived one such as an Activity.
		context = context.getApplicationContext();
		mHelper = new ReleaseOpenHelper(context, "kankan_starspace", null);
		// Opening the writable database is where the helper creates or upgrades the schema if
		// needed, so this constructor may run that work.
		mDb = mHelper.getWritableDatabase();
		mDaoMaster = new DaoMaster(mDb);

		//通过DaoMaster 获取DaoSession 对象
		mDaoSession = mDaoMaster.newSession();
	}

	/**
	 * The body is empty, so every message passed here is discarded; a failed getDao lookup shows
	 * up only as a null result.
	 */
	private void Log(String s) {
	}

	public static DaoManager getInstance(Context context) {
		// Only the first caller's context is used; later calls ignore their argument and return
		// the existing instance.
		if (sInstance == null) {
			synchronized (sLockObj) {
				if (sInstance == null) {
					sInstance = new DaoManager(context);
				}
			}
		}
		return sInstance;
	}

	/**
	 * Deletes rows from STAR, STAR_MESSAGE, UPLOADED_VIDEO and VIP_STAR only; the other tables
	 * created by DaoMaster keep their rows and the table structure stays.
	 */
	public void clearDb() {
		mDb.execSQL("DELETE FROM STAR");
		mDb.execSQL("DELETE FROM STAR_MESSAGE");
		mDb.execSQL("DELETE FROM UPLOADED_VIDEO");
		mDb.execSQL("delete from VIP_STAR");
	}

	/**
	 * Clearing sInstance means the next getInstance builds a fresh manager with a newly opened
	 * database; instances taken before this still point at the closed one.
	 */
	public void close() {
		mDb.close();
		sInstance = null;
	}

	/**
	 * 通过 DaoSession 中 "get" + 类名 的方法反射获取Dao，找不到时返回null
	 */
	public <T> T getDao(Class<T> cls) {
		T obj = null;
		if (cls != null) {
			String className = cls.getSimpleName();
			if (!TextUtils.isEmpty(className)) {
				// The getter name is derived from the simple class name, for example StarDao gives
				// getStarDao, so this works only for DAOs that DaoSession exposes with a matching
				// no-argument getter.
				String methodName = "get" + className;
				try {
					// getDeclaredMethod throws NoSuchMethodException rather than returning null,
					// so an unknown class ends in the catch below and the method returns null.
					Method method = DaoSession.class.getDeclaredMethod(methodName);
					if (method != null) {
						obj = (T) method.invoke(mDaoSession);
					}
				} catch (NoSuchMethodException e) {
					Log(e.getMessage());
				} catch (IllegalArgumentException e) {
					Log(e.getMessage());
				} catch (IllegalAccessException e) {
					Log(e.getMessage());
				} catch (InvocationTargetException e) {
					Log(e.getMessage());
				} catch (ClassCastException e) {
					Log(e.getMessage());
				}
			}
		}
		return obj;
	}

	/**
	 * 直接获取Session
	 */
	public DaoSession getSession() {
		return mDaoSession;
	}
}
