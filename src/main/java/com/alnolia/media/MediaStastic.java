/*
 * Collects player statistics and serves remote player settings. Events, key-value pairs, upload
 * requests and delete requests from Java callers and native code are queued as messages to one
 * background handler thread, which passes them in order to StasticUtil. After a successful upload,
 * StasticUtil's callback queues a delete of stored rows. A second thread downloads a JSON config
 * about hourly and caches it in SharedPreferences and mJson, and the getVPSetting methods read it
 * by dotted key paths. The static event entry points do nothing until getInstance has built the
 * instance and its handler.
 */
package com.alnolia.media;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaStastic {
	private static final String TAG = "MediaStastic";
	private static final String KEY_CONFIG_JSON = "key_config_json";
	private static final String MEDIA_PLAYER_STAT_CONFIG = "MEDIA_PLAYER_CONFIG";
	private final static int MSG_HANDLER_VALUE = 1;
	private final static int MSG_HANDLER_EVENT = 2;
	private final static int MSG_HANDLER_POST = 4;
	private static final int MSG_HANDLER_DELETDATABASE = 7;
	private HandlerThread mEventHandlerThread;
	/** Holds single instance of this class */
	private static MediaStastic sInstance = null;
	private Context mContext;
	/**
	 * Static so the static entry points can reach it; null until the first instance exists, so
	 * calls made earlier are dropped.
	 */
	private static EventHandler mEventHandler;
	private static String mEventAddress = "http://192.168.1.106:7004/android-event-reports/";
	private static String mVersion = "2.2";
	/**
	 * Last config JSON text, volatile because the pull thread writes it while callers read it. It
	 * starts empty, and while it is empty the getVPSetting methods return their defaults.
	 */
	private static volatile String mJson = "";

	
	private MediaStastic(Context context){
		mContext = context;
		// Messages to this thread are handled one at a time, in the order they were sent.
		mEventHandlerThread = new HandlerThread("EventHandlerThread");
		mEventHandlerThread.start();
		mEventHandler = new EventHandler(mEventHandlerThread.getLooper(),new WeakReference<MediaStastic>(this));
		// The cached config loads before the pull thread starts, so settings work before the first
		// download ends. pullConfigThread already exists here because field initializers run
		// before the constructor body.
		initConfig();
		pullConfigThread.start();
		native_setup(new WeakReference<MediaStastic>(this));
		forceReport();
		StasticUtil.getInstance(mContext).setOnStasticListener(new StasticUtil.OnStasticListener() {

			@Override
			public void onPostSuccessful() {
				// Queues the deletion so it runs on the handler thread after any messages already
				// waiting.
				deleteFromDatabase();
			}
		});
	}


	public static void OnEvent(String event,String label,String value){
		if (mEventHandler != null) {
			Message msgEvent = mEventHandler.obtainMessage(MSG_HANDLER_EVENT);
			// The time is taken when the caller reports the event, so queue delay does not shift
			// the recorded time.
			msgEvent.obj = getTimeStamp();
			Bundle bundle = new Bundle();
			bundle.putString("event", event);
			bundle.putString("label", label);
			bundle.putString("value", value);
			msgEvent.setData(bundle);
			mEventHandler.sendMessage(msgEvent);
		}
	}

	private static class EventHandler extends Handler {
		private WeakReference<MediaStastic> mWeakReference = null;

		public EventHandler(Looper mainLooper,WeakReference<MediaStastic> weakReference) {
			super(mainLooper);
			mWeakReference = weakReference;
		}
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the instance has been collected are ignored.
			if(mWeakReference == null || mWeakReference.get() == null)
				return;
			MediaStastic stasticHandler = mWeakReference.get();
			switch (msg.what) {
			case MSG_HANDLER_VALUE:{
				Bundle bundle = msg.getData();
				if(bundle != null){
					String key = bundle.getString("key");
					String value = bundle.getString("value");
					if(!TextUtils.isEmpty(key)){
						StasticUtil.getInstance(stasticHandler.mContext).insertToValueList(key,value);
					}
				}
			}

			break;
			case MSG_HANDLER_EVENT: {
				Bundle bundle = msg.getData();
				if(bundle != null){
					String event = bundle.getString("event");
					String label = bundle.getString("label");
					String value = bundle.getString("value");
					// obj is always the Long timestamp set by OnEvent or postEventFromNative.
					long time = (Long)msg.obj;
					if(!TextUtils.isEmpty(event)){
						StasticUtil.getInstance(stasticHandler.mContext).insertToEventList(event,label,time,value);
					}
				}
			}
				break;
			case MSG_HANDLER_POST:
				StasticUtil.getInstance(stasticHandler.mContext).postEvents();
				break;
			case MSG_HANDLER_DELETDATABASE:
				StasticUtil.getInstance(stasticHandler.mContext).deleteDatabase();
				break;
			default:
				break;
			}
		}
	}

	private void deleteFromDatabase() {
		if(mEventHandler != null){
			Message msgEvent = mEventHandler.obtainMessage(MSG_HANDLER_DELETDATABASE);
			mEventHandler.sendMessage(msgEvent);
		}
	}

	public static void forceReport() {
		if(mEventHandler != null){
			Message msgPost = mEventHandler.obtainMessage(MSG_HANDLER_POST);
			mEventHandler.sendMessage(msgPost);
		}
	}
	/**
	 * Method that returns an instance of this class Creates it if it does not exist.
	 *
	 * @return instance of the MediaStastic class
	 */

	public static MediaStastic getInstance(Context context) {
		// Only the application context is kept, so the instance never holds on to an activity.
		if (context == null) {
			throw new IllegalArgumentException("context must be activity context");
		}
		if (sInstance == null) {
			sInstance = new MediaStastic(context.getApplicationContext());
		}
		return sInstance;
	}

	/**
	 * Every key except the last must name a nested object, and the last must name an array; for
	 * "a.b" the result is the length of json.a.b. A missing key throws, and the caller then
	 * returns 0.
	 */
	private static int getJsonArraylength(String[] keys) throws JSONException{
		JSONObject jsonObject = new JSONObject(mJson);
		for (int i = 0; i < keys.length-1; i++) {
			jsonObject = jsonObject.getJSONObject(keys[i]);
		}
		JSONArray resultArray = jsonObject.getJSONArray(keys[keys.length-1]);
		return resultArray.length();
	}
	/**
	 * Walks the keys: an object key descends, and a plain value ends the walk with optInt of that
	 * key. If an array key is second to last, it reads the last key from element index. For
	 * "x.list.n" with index 2, it returns json.x.list[2].n, or defaultValue if n is absent.
	 */
	private static int getJsonInt(String[] keys,int index,int defaultValue) throws JSONException {
		int result = defaultValue;
		JSONObject jsonObject = new JSONObject( mJson );
		try {

			for (int i = 0; i < keys.length; i++) {
				if (jsonObject.optJSONArray(keys[i])!=null) {
					if (i==keys.length-2) {
						JSONArray resultArray = jsonObject.getJSONArray(keys[i]);
						if (resultArray.getJSONObject(index).has(keys[keys.length - 1])) {
							result = resultArray.getJSONObject(index).getInt(keys[keys.length - 1]);
						}
					}
					break;
				}else if (jsonObject.optJSONObject(keys[i])!=null){
					jsonObject = jsonObject.getJSONObject(keys[i]);
				}else{
					result = jsonObject.optInt(keys[i],defaultValue);
					break;
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}


	/**
	 * Same walk as getJsonInt for strings; a missing field in the array element makes getString
	 * throw, which is caught and leaves defaultValue.
	 */
	private static String getJsonString(String[] keys,int index,String defaultValue) throws JSONException {
		String result = defaultValue;
		JSONObject jsonObject = new JSONObject( mJson );
		try {

			for (int i = 0; i < keys.length; i++) {
				if (jsonObject.optJSONArray(keys[i])!=null) {
					if (i==keys.length-2) {
						JSONArray resultArray = jsonObject.getJSONArray(keys[i]);
						if(resultArray.getJSONObject(index).optString(keys[keys.length-1])!=null){
							result = resultArray.getJSONObject(index).getString(keys[keys.length - 1]);
						}
					}
					break;
				}else if (jsonObject.optJSONObject(keys[i])!=null){
					jsonObject = jsonObject.getJSONObject(keys[i]);
				}else{
					result = jsonObject.optString(keys[i],defaultValue);
					break;
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	private String getPackageName() {
		if(mContext != null){
			return mContext.getPackageName();
		}
		return "com.alnolia.mediastastic";
	}

	private String getString(String prefFile,String key){
		SharedPreferences sp = mContext.getSharedPreferences(prefFile,
		  Context.MODE_PRIVATE);
		String value = sp.getString(key, "");
		return value;
	}
	private static long getTimeStamp(){
		return System.currentTimeMillis();
	}

	/**
	 * A missing or wrongly typed path gives 0.
	 */
	public static int getVPSettingArrayLength(String key){
		int length = 0;
		try {
			if (!TextUtils.isEmpty(mJson)) {
				// The dot is escaped because split takes a regular expression.
				String[] keys = key.split("\\.");
				length = getJsonArraylength(keys);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return length;
	}
	
	public static int getVPSettingInt(String key,int id,int defaultValue){
		int value = defaultValue;
		try {
			if (!mJson.isEmpty()) {
				String[] keys = key.split("\\.");
				value = getJsonInt(keys,id,defaultValue);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
	public static String getVPSettingString(String key,int id,String defaultValue){	
		String value = defaultValue;
		try {
			if (!TextUtils.isEmpty(mJson)) {
				String[] keys = key.split("\\.");
				value = getJsonString(keys,id,defaultValue);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
	
	private void initConfig() {
		mJson = getString(MEDIA_PLAYER_STAT_CONFIG,KEY_CONFIG_JSON);
	}

	private final native void native_finalize();

	private static final native void native_init();

	@SuppressWarnings("unused")
	private final native void native_setup(Object stastic_this);

	@SuppressWarnings("unused")
	private static void postEventFromNative(Object stastic_ref,
	  String event, String label, String value) {

		// Native code holds the weak reference passed to native_setup, so events after the
		// instance is collected are dropped.
		if (((WeakReference<MediaStastic>) stastic_ref).get() == null) {
			return;
		}
		if (mEventHandler != null) {
			Message msgEvent = mEventHandler.obtainMessage(MSG_HANDLER_EVENT);
			msgEvent.obj = getTimeStamp();
			Bundle bundle = new Bundle();
			bundle.putString("event", event);
			bundle.putString("label", label);
			bundle.putString("value", value);
			msgEvent.setData(bundle);
			mEventHandler.sendMessage(msgEvent);
		}
	}

	public static void reset() {
		if (mEventHandler != null) {
			// The null token removes every pending message, including events not yet stored.
			mEventHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * 保存字符串到SharedPreferences中
	 *
	 * @param prefFile
	 * @param key
	 * @param value
	 */
	private void saveString(String prefFile, String key, String value) {
		SharedPreferences sp = mContext.getSharedPreferences(prefFile,
		  Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void setValue(String key, String value) {
			if (mEventHandler == null) {
				return;
			}
			Message msg = mEventHandler.obtainMessage(MSG_HANDLER_VALUE);
			Bundle bundle = new Bundle();
			bundle.putString("key", key);
			bundle.putString("value", value);
			msg.setData(bundle);
			mEventHandler.sendMessage(msg);
	}

	private void updateConfig(String json) {
		saveString(MEDIA_PLAYER_STAT_CONFIG, KEY_CONFIG_JSON, json);
	}

	static {
		System.loadLibrary("stastic");
		MediaStastic.native_init();
	}

	public void destroy(){
		native_finalize();
		// The flag is set before the interrupt, so the woken pull thread sees it and leaves its
		// loop without another hourly sleep.
		mDestroyed = true;
		pullConfigThread.interrupt();
		// Quitting discards messages not yet handled, and later sends to the handler are not
		// delivered.
		mEventHandlerThread.quit();
	}


	public boolean isApplicationBroughtToBackground(final Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks only at the top task: the app counts as backgrounded when that task's top activity
		// belongs to another package; no task info gives false.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks != null && !tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	public void setThreadInterrupt(){
		// Interrupts only a sleeping pull thread. During the hourly sleep this makes the loop
		// fetch at once; during the background sleep the exception is caught and the thread moves
		// on to the hourly sleep.
		if(pullConfigThread.getState() == Thread.State.TIMED_WAITING){
			pullConfigThread.interrupt();
		}
	}
	private volatile boolean mDestroyed = false;
	Thread pullConfigThread = new Thread(new Runnable() {
		public void run() {
			while (!mDestroyed) {
				try {

					// The peer ID, package name and mVersion are sent as query parameters and also
					// choose the config file name.
					String peerID = StasticUtil.getInstance(mContext).getPeerID();
					String configPath =
						  "http://conf.player.example/liveconf/"
							+ "config_android_"+mContext.getPackageName()+"_" + mVersion
							+ ".json"+"?os=android"+"&productID="+mContext.getPackageName()+"&version="+mVersion+"&peerID="+peerID;

					HttpURLConnection connection = (HttpURLConnection) new URL(configPath).openConnection();
					try {
						connection.setRequestMethod("GET");
						// Timeouts of 2 seconds; a timeout throws, is caught below, and the loop
						// waits an hour before retrying.
						connection.setReadTimeout(2000);
						connection.setConnectTimeout(2000);
						// Only status 200 replaces the config; other codes keep the cached copy.
						if (connection.getResponseCode() == 200) {
							InputStream is = connection.getInputStream();
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							byte[] buffer = new byte[1024];
							int len = 0;
							while ((len = is.read(buffer)) != -1){
								baos.write(buffer,0,len);
							}
							// Decoded with the platform default charset, then saved and used to
							// refresh mEventAddress from the event.address path at index 0.
							mJson = baos.toString();
							updateConfig(mJson);
							mEventAddress = getVPSettingString("event.address",0,
								  "http://192.168.1.106:7004/android-event-reports/");
							is.close();
							baos.close();

							if (connection != null){
								connection.disconnect();
							}
						}
					} finally {
						connection.disconnect();
					}
					if (isApplicationBroughtToBackground(mContext)){
						// While backgrounded, sleeps until interrupted by setThreadInterrupt or
						// destroy; that InterruptedException reaches the catch below.
						Thread.sleep(Long.MAX_VALUE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// Skipped once destroyed so the thread ends without waiting; an interrupt here
					// restarts the loop and fetches immediately.
					if (!mDestroyed) Thread.sleep(3600000); //60分钟
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	});
}
