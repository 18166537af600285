/*
 * Collects analytics records and uploads them in batches. Value and event records are stored as
 * JSON strings through DBManager under two type codes. postEvents later reads both kinds back,
 * wraps them with device fields cached in mValueMap, gzips the JSON and POSTs it on a background
 * thread. The device peer ID is derived once, cached in a field and in SharedPreferences, and
 * reused on later runs. One instance is shared per process, so mValueMap, sPeerID and mThread are
 * shared by every caller.
 */
package com.alnolia.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StasticUtil {
	/**
	 * Volatile so that a thread skipping the lock in getInstance sees a fully built instance.
	 */
	private static volatile StasticUtil instance;
	private Context mContext;
	private static final String TAG = "StasticUtil";
	/**
	 * Sent as the sdkversion field of each upload.
	 */
	public static String SDK_VERSION = "3.8.40";
	private static final String UID = "uid";
	private static final String KEY = "key";
	private static final String VALUE = "value";
	/**
	 * Type codes that DBManager stores with each row; the getters use the same codes to read back
	 * only rows of one kind.
	 */
	public static final int TYPE_VALUE_LIST = 17;
	public static final int TYPE_EVENT_LIST = 18;
	private static final String CHARSET = "utf-8";
	private static final String PID = "pid";
	private static final String GUID = "guid";
	private static final String APPID = "appid";
	private static final String OS = "os";
	private static final String MODEL = "model";
	private static final String SDKVERION = "sdkversion";
	private static final String VALUELIST = "valuelist";
	private static final String EVENTLIST = "eventlist";
	private static final String EVENTNAME = "ea";
	private static final String EVENTLABEL = "el";
	private static final String EC = "ec";
	private static final String EV = "ev";
	private static final String EVTS = "evts";
	/**
	 * Cached result of getPeerID; null until the first call works it out.
	 */
	private String sPeerID;
	private OnStasticListener mOnStasticListener;

	private StasticUtil(Context context) {
		this.mContext = context;
		initValueMap();
	}
	
	/**
	 * Worker of the latest postEvents call; a new call interrupts it if it is still running.
	 */
	private Thread mThread;
	/**
	 * Header fields copied into each upload by getPostContent. putValueMap can overwrite them, and
	 * it can add a guid entry that later records pick up.
	 */
	private HashMap<String, String> mValueMap = new HashMap<String, String>();
	
	private void initValueMap() {
		mValueMap.put(APPID, getPackageName() + "_android");
		mValueMap.put(PID, getPeerID());
		mValueMap.put(UID, "");
		mValueMap.put(OS, "android-" + android.os.Build.VERSION.SDK_INT);
		mValueMap.put(MODEL, android.os.Build.MODEL);
		mValueMap.put(SDKVERION, SDK_VERSION);
	}

	/**
	 * Double-checked locking: only the first call's context is kept, and later contexts are
	 * ignored.
	 */
	public static StasticUtil getInstance(Context context) {
		if (instance == null) {
			synchronized (DBOpenHelper.class) {
				if (instance == null) {
					instance = new StasticUtil(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Returns the HTTP status as text, or "-1" when post fails. The listener runs only on status
	 * 200, and it runs on the posting thread.
	 */
	private String doPost(String content) {
		String code = "-1";
		try {
			String postUrl = "http://stats.example";
			int returnCode = post(postUrl, null, content);
			code = String.valueOf(returnCode);
			if (returnCode == 200 && mOnStasticListener != null) {
				mOnStasticListener.onPostSuccessful();
			}
			return code;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * Returns the response status, or -1 on any exception. Connect gives up after 3000 ms and
	 * reads after 4000 ms. The reply body is read only when the status is 200.
	 */
	private int post(String actionUrl, Map<String, String> params,
			String content) {
		HttpURLConnection conn = null;
		int noRet = -1;
		BufferedReader reader = null;
		try {
			URL url = new URL(actionUrl);
			conn = (HttpURLConnection) url.openConnection();
			/* 允许Input、Output，不使用Cache */
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);

			conn.setConnectTimeout(3000);
			conn.setReadTimeout(4000);
			/* 设定请求的方法为"POST"，默认是GET */
			conn.setRequestMethod("POST");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("Content-Type",
					MUTIPART_FORMDATA+";"+"boundary="+BOUNDARY);
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			/* 发送请求包 */
			byte[] data = gzipString(content.toString()).getBytes("ISO-8859-1");// 获得POST的二进制数据
			dos.write(data);
			dos.flush();
			dos.close();
			/* 取得服务器回应 */
			noRet = conn.getResponseCode();
			/* 读取回应字符串 */
			if (noRet == 200) {
				reader = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				String line = "";
				String response = "";
				while (null != (line = reader.readLine())) {
					response += line;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			noRet = -1;
		} finally {
			try {
				if (null != reader) {
					reader.close();
				}
				if (null != conn) {
					conn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return noRet;
	}

	private String getPackageName() {
		if (null != mContext) {
			return mContext.getPackageName();
		} else {
			return "com.alnolia.mediastastic";
		}
	}

	/**
	 * The key is applied to mValueMap before the record is built, so insertToValueList("guid",
	 * "x") stores a record whose guid is already "x".
	 */
	public void insertToValueList(String key, String value) {
		putValueMap(key, value);
		JSONObject jObject = new JSONObject();
		try {

			jObject.put(GUID,getGuidFromKeymap(key));
			jObject.put(KEY, key);
			jObject.put(VALUE, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The database is opened and closed around every insert.
		DBManager manager = DBManager.getInstance(mContext);
		manager.openDatabase();
		manager.insertPlayEvent(jObject.toString(), TYPE_VALUE_LIST);
		manager.closeDatabase();
	}

	/**
	 * ec is always "play". ev is left out when it is empty or "-1".
	 */
	public void insertToEventList(String name, String label, long time,
			String ev) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put(GUID, getGuidFromKeymap(name));
			jObject.put(EVENTNAME, name);
			jObject.put(EVENTLABEL, label);
			jObject.put(EC, "play");
			jObject.put(EVTS, time);
			if(!TextUtils.isEmpty(ev) && !"-1".equals(ev)){
				jObject.put(EV, ev);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DBManager manager = DBManager.getInstance(mContext);
		manager.openDatabase();
		manager.insertPlayEvent(jObject.toString(), TYPE_EVENT_LIST);
		manager.closeDatabase();
	}

	private static final String MUTIPART_FORMDATA = "multipart/form-data";
	private static final String BOUNDARY = "---------------------------7da2137580612";

	/**
	 * 获取存入数据库的event和value拼成的字符串
	 * 
	 * @return 拼装好的最终上报的字符串
	 */
	private String getPostContent() {
		// Reads both tables on the caller's thread. It returns "" when both lists are empty, so
		// postEvents sends nothing.
		boolean bNoEvtList = false;
		boolean bNoValList = false;
		JSONObject jObject = new JSONObject();
		try {
			
			// These header fields come from mValueMap, so they reflect any change made earlier
			// through putValueMap.
			jObject.put(APPID, (String) mValueMap.get(APPID));
			jObject.put(PID, (String) mValueMap.get(PID));
			jObject.put(UID, (String) mValueMap.get(UID));
			jObject.put(OS, (String) mValueMap.get(OS));
			jObject.put(MODEL, (String) mValueMap.get(MODEL));
			jObject.put(SDKVERION, (String) mValueMap.get(SDKVERION));
			// 加入eventlist
			 JSONArray eventArray = new JSONArray();
			 List<String> playEvents = getEventsFromDataBase();
			if(null!=playEvents && playEvents.size()>0){
				bNoEvtList = false;
			}else{
				bNoEvtList = true;
			}
			for (String detail : playEvents) {
				eventArray.put(new JSONObject(detail));
			}
			jObject.put(EVENTLIST, eventArray);
			// 加入valueList
			JSONArray valueArray = new JSONArray();
			List<String> values = getValuesFromDataBase();
			if(values!=null && values.size()>0){
				bNoValList = false;
			}else{
				bNoValList = true;
			}
			for (String detail : values) {
				valueArray.put(new JSONObject(detail));
			}
			jObject.put(VALUELIST, valueArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String content = "";
		if(bNoEvtList && bNoValList)
		{
			return "";
		}
		if (jObject != null) {
			content =  jObject.toString();
		}
		return content;

	}

	/**
	 * The payload is built before the thread starts, so the database reads run on the caller's
	 * thread and only the network call runs in the background.
	 */
	public void postEvents() {
		final String postString = getPostContent();
		if (mThread != null) {
			if (mThread.isAlive()) {
				// interrupt only asks the old thread to stop; the new thread starts either way.
				mThread.interrupt();
				mThread = null;
			}
		}
		mThread = new Thread() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(postString)) {
					doPost(postString);
				}
			}
		};
		mThread.start();
	}

	/**
	 * Returns the stored JSON strings of rows with type TYPE_VALUE_LIST.
	 */
	public List<String> getValuesFromDataBase() {
		List<String> result = null;
		DBManager manager = DBManager.getInstance(mContext);
		manager.openDatabase();
		result = manager.getPlayEvents(String.valueOf(TYPE_VALUE_LIST));
		manager.closeDatabase();
		return result;
	}

	/**
	 * Returns the stored JSON strings of rows with type TYPE_EVENT_LIST.
	 */
	public List<String> getEventsFromDataBase() {
		List<String> result = null;
		DBManager manager = DBManager.getInstance(mContext);
		manager.openDatabase();
		result = manager.getPlayEvents(String.valueOf(TYPE_EVENT_LIST));
		manager.closeDatabase();
		return result;
	}

	/**
	 * Lookup order: the cached field first, then the saved preference, and only then a fresh
	 * derivation. A derived ID is saved, so later runs reuse it.
	 */
	public String getPeerID() {

		if (sPeerID == null) {
			SharedPreferences preferences = mContext.getSharedPreferences(
					"PeerIDUtil", Context.MODE_PRIVATE);
			String newPeerID = preferences.getString("peerID", "");
			if (!TextUtils.isEmpty(newPeerID)) {
				sPeerID = newPeerID;
			}
		}
		if (sPeerID == null) {
			String hwMacSorce = null;
			String doMainIdSorce = null;
			String anDroidIdSorce = null;
			String mobileNumSource = null;
			hwMacSorce = getWifiMacAddress(mContext);
			doMainIdSorce = getSerialId(mContext);
			anDroidIdSorce = Settings.Secure.getString(mContext.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			mobileNumSource = getMobileNum(mContext);
			// Sources in priority order are the Android ID (one fixed value excluded), the serial
			// or device ID, the Wi-Fi MAC, the phone number, and a random UUID as a last resort.
			if (!TextUtils.isEmpty(anDroidIdSorce)
					&& !anDroidIdSorce.equals("9774d56d682e549c")) {
				sPeerID = anDroidIdSorce;
			} else if (!TextUtils.isEmpty(doMainIdSorce)) {
				sPeerID = doMainIdSorce;
			} else if (!TextUtils.isEmpty(hwMacSorce)) {
				sPeerID = hwMacSorce;
			} else if (!TextUtils.isEmpty(mobileNumSource)) {
				sPeerID = mobileNumSource;
			} else {
				sPeerID = UUID.randomUUID().toString();
			}
			char[] str = new char[16]; // 每个字符用 16 进制表示的话，使用两个字符，而且还有后缀 003V
			for (int i = 0; i < sPeerID.length() && (i * 2) < 15; i++) { // i 表示源字符串中第几个字符，范围是 0 - 7
				int ch = sPeerID.charAt(i);
				str[i * 2] = (char) (ch >> 4 < 10 ? 0x30 + (ch >> 4)
						: 0x41 + ((ch >> 4) - 10)); // 右移4位取到高4位， 存入数组
				ch = sPeerID.charAt(i);
				str[i * 2 + 1] = (char) ((ch & 0xf) < 10 ? 0x30 + (ch & 0xf)
						: 0x41 + ((ch & 0xf) - 10));// 取低4位，第二项存入数组
			}
			// Only the first 8 source chars are encoded, so the result has at most 16 hex digits
			// before the suffix. For example, "ab" gives 'a' (0x61) as "61" and 'b' (0x62) as
			// "62", so the ID is "6162003V".
			sPeerID = new String(str, 0, Math.min(sPeerID.length(), 8) * 2);
			sPeerID += "003V"; // 固定后缀
			SharedPreferences preferences = mContext.getSharedPreferences(
					"PeerIDUtil", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("peerID", sPeerID);
			// commit writes synchronously, so the ID is stored before this method returns.
			editor.commit();
		}
		return sPeerID;
	}

	private String getWifiMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * Reads the ro.serialno system property through reflection and ignores any failure. When that
	 * is empty it falls back to TelephonyManager's device ID. It returns "" rather than null when
	 * neither is available.
	 */
	private String getSerialId(Context context) {
		String serialId = null;
		try { // 有的设备在这里会报错
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			serialId = (String) (get.invoke(c, "ro.serialno"));
		} catch (Exception e) {

		}

		if (serialId == null || serialId.equals("")) {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String DEVICE_ID = null;
			try {
				DEVICE_ID = tm.getDeviceId();
			} catch (SecurityException e) {

			}
			if (DEVICE_ID != null) {
				serialId = DEVICE_ID;
			} else {
				// An empty string is returned rather than null when the device ID is missing.
				serialId = "";
			}
		}
		return serialId;
	}

	/**
	 * Returns "" when the number is null or the permission is denied.
	 */
	private String getMobileNum(Context context) {
		TelephonyManager tMan = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String number = null;
		try {
			number = tMan.getLine1Number();
		} catch (SecurityException e) {

		}
		if (null == number) {
			return "";
		}
		return number;
	}

	/**
	 * Compresses the platform-default bytes of str. The gzip bytes come back as an ISO-8859-1
	 * string so they survive the round trip to bytes. Returns null for null input or when an
	 * exception occurs.
	 */
	private String gzipString(String str) {
		if (str == null) {
			return null;
		}
		String outStr = null;
		ByteArrayOutputStream out = null;
		GZIPOutputStream gzip = null;
		try {
			out = new ByteArrayOutputStream();
			gzip = new GZIPOutputStream(out);
			gzip.write(str.getBytes());
			gzip.flush();
			// finish writes the gzip trailer before the buffer is read.
			gzip.finish();
			gzip.close();
			outStr = out.toString("ISO-8859-1");
			out.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return outStr;
	}

	public void setOnStasticListener(OnStasticListener listener) {
		mOnStasticListener = listener;
	}

	/**
	 * Notified after an upload that got status 200.
	 */
	public static interface OnStasticListener {
		public void onPostSuccessful();
	}

	/**
	 * The result depends only on the guid entry that putValueMap stored, and is "" if none exists;
	 * the argument is not read.
	 */
	private String getGuidFromKeymap(String key) {
		String guid = "";
		for (String keyName : mValueMap.keySet()) {
			if(GUID.equals(keyName)){
				guid = mValueMap.get(keyName);
				break;
			}
		}
		return guid;
	}
	
	/**
	 * Matching is by substring. A key containing "guid" does not also set uid, and a key
	 * containing "appid" does not also set pid. For example, "user_guid" updates only guid, and
	 * "appid" updates only appid.
	 */
	private void putValueMap(String key,String value){
		if(!TextUtils.isEmpty(key)){
			if(key.contains(GUID) ){
				mValueMap.put(GUID, value);
			}
			if(key.contains(UID) && !key.contains(GUID)){
				mValueMap.put(UID, value);
			}
			if(key.contains(APPID) ){
				mValueMap.put(APPID, value);
			}
			if(key.contains(PID) && !key.contains(APPID)){
				mValueMap.put(PID, value);
			}
			if(key.contains(OS) ){
				mValueMap.put(OS, value);
			}
		}
	}
	/**
	 * Opens the database, tells DBManager to delete it, then closes it.
	 */
	public void deleteDatabase() {
		DBManager manager = DBManager.getInstance(mContext);
		manager.openDatabase();
		manager.deleteDataBase();
		manager.closeDatabase();
	}
}
