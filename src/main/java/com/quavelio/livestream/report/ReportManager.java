/*
 * Records streaming events and key/value facts as rows in EventStore, then uploads the stored rows
 * in one batch. startStream takes uid and sn from the RTMP URL's query string. Every record made
 * after that carries the current sn, and the next upload carries the current uid. reportDeviceInfo
 * reads the stored rows, adds device fields and queues a PostJsonTask on the background executor.
 * Rows are cleared only when ReportCallback sees the upload succeed. All state is static and
 * shared by every caller.
 */
package com.quavelio.livestream.report;

import android.content.Context;
import android.content.SharedPreferences;

import com.seu.magicfilter.filter.helper.MagicFilterParam;
import com.quavelio.livestream.config.RemoteConfig;
import com.quavelio.livestream.env.AppEnvironment;
import com.quavelio.livestream.liveplay.LivePlaySDK;
import com.quavelio.livestream.log.Logger2;
import com.quavelio.livestream.mediarecorder.encoder.VideoQuality;
import com.quavelio.livestream.utils.BackgroundExecutor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportManager {
	private static String streamUrl = "";
	/**
	 * Null until startStream finds a uid parameter; it is sent as the upload's uid field.
	 */
	private static String uid;
	
	/**
	 * Event code for event_rtmp_publish_prepare in reportRtmpEvent, distinct from every other case
	 * value there.
	 */
	public static final int EVENT_PREPARE = -999;
	/**
	 * Reads the pending rows synchronously on the calling thread; only the upload runs on the
	 * background executor, through PostJsonTask.
	 */
	public static void reportDeviceInfo(){
		Context context = AppEnvironment.getContext();
		EventStore eventStore = EventStore.getInstance(context);
		eventStore.open();
		JSONObject json;
		try {
			json = eventStore.queryEvents();
			eventStore.close();
			// With a null result nothing is queued, so stored rows wait for a later call.
			if (null == json) {
				Logger2.log("doPost", "doPost:" + json);
			} else {
				json.put("appid", AppEnvironment.getContext().getPackageName() + "_android");
				json.put("pid", PeerIdUtil.getPeerId(context));
				json.put("uid", uid);
				json.put("os", "android-" + android.os.Build.VERSION.SDK_INT);
				json.put("model", android.os.Build.MODEL);
				json.put("sdkversion", LivePlaySDK.getSdkVersion());
				// The GPU renderer name is cached in the "report" preferences. An empty value is
				// filled from the last saved one, and a known value overwrites the saved one.
				if("".equals(MagicFilterParam.GL_RENDERER)){
					SharedPreferences sp= context.getSharedPreferences("report", Context.MODE_PRIVATE);
					MagicFilterParam.GL_RENDERER= sp.getString("gpu", "");
				}else{
					SharedPreferences sp= context.getSharedPreferences("report", Context.MODE_PRIVATE);
					sp.edit().putString("gpu", MagicFilterParam.GL_RENDERER).commit();
				}
				json.put("gpu", MagicFilterParam.GL_RENDERER);
				// The store's queriedRowId travels with this batch, so ReportCallback can pass it
				// to clearEvents on success.
				PostJsonTask postJson = new PostJsonTask(json, eventStore.queriedRowId);
				BackgroundExecutor.execute(postJson);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps a numeric stream event to a named record with code 0, stamped with the current sn and
	 * the time in milliseconds as text. Codes without a case are ignored, and the bitrate
	 * arguments are used only for code 100.
	 */
	public static void reportRtmpEvent(int event, int curBitrate, int newBitrate) {

		ReportEvent reportEvent;
		switch (event) {
		case 1:
			reportEvent= new ReportEvent();
			reportEvent.setSn(sn);
			reportEvent.setTime(System.currentTimeMillis() + "");
			reportEvent.setEvent("event_rtmp_connect_succ");
			reportEvent.setCode(0);
			sendEvent(reportEvent);
			break;
		case -1:
			reportEvent= new ReportEvent();
			reportEvent.setSn(sn);
			reportEvent.setTime(System.currentTimeMillis() + "");
			reportEvent.setEvent("event_rtmp_connect_fail");
			reportEvent.setCode(0);
			sendEvent(reportEvent);
			break;
		case 6:
			reportEvent= new ReportEvent();
			reportEvent.setSn(sn);
			reportEvent.setTime(System.currentTimeMillis() + "");
			reportEvent.setEvent("event_rtmp_reconnect_start");
			reportEvent.setCode(0);
			sendEvent(reportEvent);
			break;
		case 7:
			reportEvent= new ReportEvent();
			reportEvent.setSn(sn);
			reportEvent.setTime(System.currentTimeMillis() + "");
			reportEvent.setEvent("event_rtmp_reconnect_succ");
			reportEvent.setCode(0);
			sendEvent(reportEvent);
			break;
		case 5:
			reportEvent= new ReportEvent();
			reportEvent.setSn(sn);
			reportEvent.setTime(System.currentTimeMillis() + "");
			reportEvent.setEvent("event_rtmp_reconnect_fail");
			reportEvent.setCode(0);
			sendEvent(reportEvent);
			break;
		case 2:
			reportEvent= new ReportEvent();
			reportEvent.setSn(sn);
			reportEvent.setTime(System.currentTimeMillis() + "");
			reportEvent.setEvent("event_rtmp_publish_start");
			reportEvent.setCode(0);
			sendEvent(reportEvent);
			break;
		case 3:
			reportEvent= new ReportEvent();
			reportEvent.setSn(sn);
			reportEvent.setTime(System.currentTimeMillis() + "");
			reportEvent.setEvent("event_rtmp_publish_stop");
			reportEvent.setCode(0);
			sendEvent(reportEvent);
			break;
		case 100:
			reportEvent= new ReportEvent();
			reportEvent.setSn(sn);
			reportEvent.setTime(System.currentTimeMillis() + "");
			reportEvent.setEvent("event_rtmp_bitrate_change");
			// For example, curBitrate 800 and newBitrate 600 give the extra text
			// "curBitrate=800&newBitrate=600".
			reportEvent.setExtra("curBitrate=" + curBitrate + "&newBitrate=" + newBitrate);
			reportEvent.setCode(0);
			sendEvent(reportEvent);
			break;
		case 8:
			reportEvent= new ReportEvent();
			reportEvent.setSn(sn);
			reportEvent.setTime(System.currentTimeMillis() + "");
			reportEvent.setEvent("event_rtmp_network_bad");
			reportEvent.setCode(0);
			sendEvent(reportEvent);
			break;
		case 9:
			reportEvent= new ReportEvent();
			reportEvent.setSn(sn);
			reportEvent.setTime(System.currentTimeMillis() + "");
			reportEvent.setEvent("event_rtmp_network_good");
			reportEvent.setCode(0);
			sendEvent(reportEvent);
			break;
		case 10:
			reportEvent= new ReportEvent();
			reportEvent.setSn(sn);
			reportEvent.setTime(System.currentTimeMillis() + "");
			reportEvent.setEvent("event_rtmp_send_audio_only");
			reportEvent.setCode(0);
			sendEvent(reportEvent);
			break;
		case 11:
			reportEvent= new ReportEvent();
			reportEvent.setSn(sn);
			reportEvent.setTime(System.currentTimeMillis() + "");
			reportEvent.setEvent("event_rtmp_send_audio_video");
			reportEvent.setCode(0);
			sendEvent(reportEvent);
			break;
		case EVENT_PREPARE:
			reportEvent= new ReportEvent();
			reportEvent.setSn(sn);
			reportEvent.setTime(System.currentTimeMillis() + "");
			reportEvent.setEvent("event_rtmp_publish_prepare");
			reportEvent.setCode(0);
			sendEvent(reportEvent);
			break;
		default:
			break;
		}

	}

	/**
	 * Opens the store, inserts the record and closes it on the caller's thread, once for each
	 * record.
	 */
	private static void sendEvent(ReportEvent reportEvent) {
		EventStore eventStore = EventStore.getInstance(AppEnvironment.getContext());
		eventStore.open();
		eventStore.insertEvent(reportEvent);
		eventStore.close();
	}

	/**
	 * Null until startStream runs, or when its URL has no sn parameter; records then carry a null
	 * sn.
	 */
	private static String sn;

	public static void startStream(String rtmpUrl) {
		streamUrl = rtmpUrl;
		Map<String, String> queryParams = parseQueryParams(rtmpUrl);
		uid = queryParams.get("uid");
		sn = queryParams.get("sn");
		reportKeyValue("rtmpUrl", rtmpUrl);
		reportKeyValue("bitrate", VideoQuality.getDefault().bitrate + "");
		reportKeyValue("gop", RemoteConfig.getInstance().getGop() +"");
	}

	/**
	 * Stores a code 1 record holding the key and value; the portalUrl branch builds the same
	 * record as the general one.
	 */
	public static void reportKeyValue(String key, String value) {
		if ("portalUrl".equals(key)) {
			ReportEvent reportEvent= new ReportEvent();
			reportEvent.setSn(sn);
			reportEvent.setTime(System.currentTimeMillis() + "");
			reportEvent.setKey("portalUrl");
			reportEvent.setValue(value);
			reportEvent.setCode(1);
			sendEvent(reportEvent);
		} else {
			ReportEvent reportEvent= new ReportEvent();
			reportEvent.setSn(sn);
			reportEvent.setTime(System.currentTimeMillis() + "");
			reportEvent.setKey(key);
			reportEvent.setValue(value);
			reportEvent.setCode(1);
			sendEvent(reportEvent);
		}

	}

	/**
	 * Runs on the background executor, and the POST blocks this thread. An exception escaping post
	 * is only logged.
	 */
	static void postJson(String json, long rowId) {
		Logger2.log("doPost", "doPost:" + json);
		try {
			new HttpPoster().post("http://report.example", json, new ReportCallback(rowId));
		} catch (Exception e) {
			Logger2.log("doPost", "doPost----------Exception:" + e.getMessage());
		}
	}

	/**
	 * Returns the text between the first and second '?', or null when nothing follows a '?'. For
	 * "a?x=1?y=2" the result is "x=1".
	 */
	private static String extractQuery(String rtmpUrl) {
        final String url = rtmpUrl.trim();
        final String[] parts = url.split("[?]");
        if (url.length() > 1 && parts.length > 1 && parts[1] != null) return parts[1];
        else return null;
    }
	
	/**
	 * Splits the query on '&' and each segment on '='. For "uid=7&flag&&a=b=c" it yields uid→"7",
	 * flag→"" and a→"b", and skips the empty segment. Later duplicate keys overwrite earlier ones,
	 * and a URL without a query gives an empty map.
	 */
	private static Map<String, String> parseQueryParams(String rtmpUrl) {
		Map<String, String> param = new HashMap<String, String>();

		String query = extractQuery(rtmpUrl);

		if (query != null) {
			
			String[] segments = query.split("[&]");
			for (final String segment : segments) {
				final String[] kv = segment.split("[=]");
				if (kv.length > 1) {
					param.put(kv[0], kv[1]);
				} else if (!"".equals(kv[0])) {
					param.put(kv[0], "");
				}
			}

		}

		return param;
	}

}
