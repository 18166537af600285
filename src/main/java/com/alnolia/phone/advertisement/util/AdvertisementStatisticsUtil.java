/*
 * Sends ad tracking pings for start, end and click over HttpURLConnection, and keeps URLs that
 * failed in AdPreferenceManager to retry them later. statistics picks URLs from an
 * Advertisement.Item by request type and routes them by sendType. Every HTTP send goes through
 * sendHttpRequest(String), which takes a lock on the shared preference manager and sends the new
 * URL together with every queued one. A stored count per URL tracks failures: success removes it,
 * failure raises it when the network is up, and a URL at five is dropped. finish() flushes the
 * queue without adding a URL.
 */
package com.alnolia.phone.advertisement.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alnolia.logging.Log;
import com.alnolia.logging.Logger;
import com.alnolia.phone.app.KankanPlayerSDK;
import com.alnolia.phone.data.advertisement.Advertisement;
import com.alnolia.phone.network.NetworkHelper;
import com.alnolia.phone.update.Config;
import com.alnolia.phone.util.Util;
import com.alnolia.util.StringEx;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

public class AdvertisementStatisticsUtil {
	// Admaster Section
	private final static String ADMASTER_CONFIG_URL = "http://ads.example/ad/android/sdkconfig.xml";
	/**
	 * Besides storing failed URLs, this object is the monitor both flush paths lock on.
	 */
	private static AdPreferenceManager mPreferences = AdPreferenceManager.getInstance(); //无网络活无法进行网络请求时缓存统计URL以便网络正常的时候进行发送
	
	private static Logger LOG = Logger.getLogger(AdvertisementStatisticsUtil.class);
	
	/**
	 * A queued URL whose stored failure count has reached this value is deleted instead of sent.
	 */
	private final static int ADVERTISEMENT_LIMIT_REPEAT_REPORT_COUNT = 5;
	/**
	 * Used for both the connect timeout and the read timeout, in milliseconds.
	 */
	private final static int TIMEOUTMILLIS = 3000;
	
	
	/**
	 * START sends the pid-tagged start PV, then baiduCount, then the start link by sendType. END
	 * does the same without baiduCount and has no DCM branch. CLICK sends only packageUrl. type
	 * and item must be non-null.
	 */
	public static void statistics(Context context,DownloadAdvertisementTask.REQEUST_TYPE type, Advertisement.Item item) {
		Log.d("statistics " + type.toString());
		switch (type) {
		case START:
			Log.i("zyl", "START~!");
			sendHttpRequestNeedPid(item.getStartPv());
			sendHttpRequest(item.baiduCount);
			// 0 sends the link as is, 3 fills DCM macros first, and any value outside 0 to 3 sends
			// no third-party link.
			switch (item.sendType) {
			case 0:// kankan
				sendHttpRequest(item.startLink);
				break;
			case 1:// admaster
				sendToAdmaster(type, item.startLink);
				break;
			case 2:// miaozhen
				sendToMZ(context,item.startLink);
				break;
			case 3:// dcm
				sendToDCM(context,item.startLink);
				break;
			default:
				break;
			}
			
			break;

		case END:
			Log.i("zyl", "END~!");
			sendHttpRequestNeedPid(item.getEndPv());
			switch (item.sendType) {
			case 0:// kankan
				sendHttpRequest(item.endLink);
				break;
			case 1:// admaster
				sendToAdmaster(type, item.endLink);
				break;
			case 2:// miaozhen
				sendToMZ(context,item.endLink);
				break;
			default:
				break;
			}
			break;

		case CLICK:
			sendHttpRequest(item.packageUrl);
			Log.i("zyl", "CLICK~!");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only sendType 1 and 2 are routed here; an empty URL or any other type sends nothing.
	 */
	public static void statisticsDownloadCompletedByThird(Context context,int sendType,String endUrl) {
		if(!TextUtils.isEmpty(endUrl)){
			switch (sendType) {
			case 1:// admaster
				sendToAdmaster(DownloadAdvertisementTask.REQEUST_TYPE.END, endUrl);
				break;
			case 2:// miaozhen
				sendToMZ(context,endUrl);
				break;
			default:
				break;
			}
		}
	}
	
	public static void initAdmaster(Context context){
	}
	
	private static void sendHttpRequest(String strUrl){
		if(!StringEx.isNullOrEmpty(strUrl)){
			// The lock makes flushes run one at a time, so two threads never read and rewrite the
			// same stored counts at once.
			synchronized (mPreferences) {
				sendQueueReports(strUrl);
			}
		}
	}
	
	private static void sendToMZ(Context context,String starUrl) {
		LOG.verbose("miaozhen send_url {}" + starUrl);
		try {
			if(StringEx.isNullOrEmpty(starUrl))
				return;
		} catch (Exception e) {
			LOG.error("unhandled exception happened");
			sendHttpRequest(starUrl);
		}
	}
	
	private static void sendToDCM(Context context,String starUrl) {
		LOG.verbose("miaozhen send_url {}" + starUrl);
		starUrl = formatDcmAdUrl(starUrl);
		sendHttpRequest(starUrl);
	}
	
	private static void sendToAdmaster(DownloadAdvertisementTask.REQEUST_TYPE type,String starUrl){
		LOG.verbose("admaster send_url {}" + starUrl);
		try {
			if(StringEx.isNullOrEmpty(starUrl))
				return;
			switch(type){
			case CLICK:
				break;
			case END:
				break;
			case START:
				break;
				default:
					break;
			}
		} catch (Exception e) {
			LOG.error(e.toString());
			sendHttpRequest(starUrl);
		}
	}
	
	public static void sendHttpRequestNeedPid(String strUrl) {
		Log.d("sendHttpRequestNeedPid.init");
		 if(!TextUtils.isEmpty(strUrl)){
			String random = "&random=" + getRandom();
			String version = "&v=" + Config.getVerName(KankanPlayerSDK.instance().app());
			strUrl = strUrl + "&pid=" + Util.getAndroidId(KankanPlayerSDK.instance().app()) + random + version;
			sendHttpRequest(strUrl);
			Log.d("sendHttpRequestNeedPid.end");
		}
	}
	
	/**
	 * A one-shot request with no queueing or retry. A null URL throws on trim() and is only
	 * logged, and the response code is only logged.
	 */
	public static void sendHttpRequestNoCheckSuccess(String strUrl) {
		HttpURLConnection connection = null;
		try {
			strUrl = strUrl.trim();
			URL url = new URL(strUrl);
			connection = (HttpURLConnection) url.openConnection();
			if (connection != null) {
				int responseCode = sendHttpRequest(connection);
				Log.i("sendHttpRequest.responseCode=" + responseCode);
				if (responseCode == 200 || responseCode == 204
						|| responseCode == 304 || responseCode == 302) {
					Log.d("sendHttpRequestNoCheckSuccess");
				}
			}
		} catch (Exception e) {
			LOG.warn(e.toString());
		} finally {
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
		}
	}

	/**
	 * Returns -1 only for a null connection; connect and response errors propagate to the caller,
	 * which counts them as failures.
	 */
	private static int sendHttpRequest(HttpURLConnection connection) throws IOException {
		int response = -1;
		if (connection != null) {
			connection.setUseCaches(false);
			connection.setInstanceFollowRedirects(true);
			connection.setReadTimeout(TIMEOUTMILLIS);
			connection.setConnectTimeout(TIMEOUTMILLIS);
			connection.connect();
			response = connection.getResponseCode();
			Log.i("sendHttpRequest.responseCode=" + response);
		}
		return response;
	}
	
	/**
	 * Sends the given URLs and every stored key, merged in a HashSet so that a URL in both is sent
	 * once. For example, a URL stored at 4 that fails while online is stored at 5, and the next
	 * flush deletes it unsent. Failing while offline keeps the count, so being offline does not
	 * use up the retry budget.
	 */
	private static void sendQueueReports(String... url) {
		try {
			
			Set<String> allUrlSet = mPreferences.getAllReports();
			Set<String> reportsSet = new HashSet<String>();
			
			if(url!=null && url.length>0){
				reportsSet.addAll(Arrays.asList(url));
			}
			if(allUrlSet!=null && allUrlSet.size()>0)
				reportsSet.addAll(allUrlSet);
			
			HttpURLConnection connection = null;
			for (Iterator<String> it = reportsSet.iterator(); it.hasNext();) {
				// The trimmed form is the one removed or stored, so a stored key with untrimmed
				// spaces is not the one updated.
				String currentUrl = it.next().trim();
				
				// A fresh URL has no entry and starts at 0.
				int reportCount = mPreferences.getReportCount(currentUrl);
				if (reportCount >= ADVERTISEMENT_LIMIT_REPEAT_REPORT_COUNT) {
					mPreferences.removeReport(currentUrl);
					continue;
				}
				try {
					URL persistentUrl = new URL(currentUrl);
					connection = (HttpURLConnection) persistentUrl.openConnection();
					if (connection != null) {
						int responseCode = sendHttpRequest(connection);
						Log.i("sendHttpRequest.responseCode=" + responseCode);
						if (responseCode == 200 || responseCode == 204
								|| responseCode == 304 || responseCode == 302) {
							mPreferences.removeReport(currentUrl);
						} else {
							if(NetworkHelper.getInstance().isNetworkAvailable()){
								mPreferences.addReport(currentUrl, reportCount + 1);
							}else{
								mPreferences.addReport(currentUrl, reportCount);
							}
						}
					}
				} catch (Exception e) {
					LOG.warn(e.toString());
					if(NetworkHelper.getInstance().isNetworkAvailable()){
						mPreferences.addReport(currentUrl, reportCount + 1);
					}else{
						mPreferences.addReport(currentUrl, reportCount);
					}
				}finally{
					// Each connection is closed before the next URL is tried.
					if(connection!=null){
						connection.disconnect();
						connection = null;
					}
				}
			}
		} catch (Exception e) {
			LOG.warn(e.toString());
		}
	}
	
	/**
	 * Replaces every "[dc_muid]" with the MD5 of the Android ID, or of the peer id when that ID is
	 * empty, and every "[timestamp]" with the current epoch milliseconds. Null or empty input, or
	 * a failure during replacement, returns the string as built so far.
	 */
	public static String formatDcmAdUrl(String strUrl) {
		if(!TextUtils.isEmpty(strUrl)){
			try {
				String replaceDcMD5 = "[dc_muid]";
				String replaceTimeStamp = "[timestamp]";
				if(strUrl.contains(replaceDcMD5)){
					String andriodId = Util.getAndroidId(KankanPlayerSDK.instance().app());
					String finalId = TextUtils.isEmpty(andriodId)?Util.getPeerid(KankanPlayerSDK.instance().app()):andriodId;
					String md5Id = Util.md5(finalId);
					strUrl = strUrl.replace(replaceDcMD5, md5Id);
				}
				if(strUrl.contains(replaceTimeStamp)){
					long time = System.currentTimeMillis();
					strUrl = strUrl.replace(replaceTimeStamp, String.valueOf(time));
				}
				
			} catch (Exception e) {
			    e.printStackTrace();
			}
		
		}
		return strUrl;
	}
	
	/**
	 * Matches the URL-encoded forms of the macros, such as "%5BOS%5D" for "[OS]", and inserts the
	 * values unencoded. It then applies the DCM step, which looks for the raw bracketed forms. If
	 * any lookup returns null, replace throws, and the string as replaced so far is returned.
	 */
	public static String formatAdUrl(String strUrl) {
		if(!TextUtils.isEmpty(strUrl)){
			try {
				String replaceOS = URLEncoder.encode("[OS]");
				if(strUrl.contains(replaceOS)){
					strUrl = strUrl.replace(replaceOS, Build.MODEL);
				}
				
				String replaceAndroidID = URLEncoder.encode("[AndroidID]");
				if(strUrl.contains(replaceAndroidID)){
					String androidID = Util.getAndroidId(KankanPlayerSDK.instance().app());
					strUrl = strUrl.replace(replaceAndroidID, androidID);
				}
				
				String replaceMAC = URLEncoder.encode("[MAC]");
				if(strUrl.contains(replaceMAC)){
					String MAC = Util.getPeerid(KankanPlayerSDK.instance().app());
					strUrl = strUrl.replace(replaceMAC, MAC);
				}
				
				String replaceIMEI = URLEncoder.encode("[IMEI]");
				if(strUrl.contains(replaceIMEI)){
					String IMEI = Util.getIMEI(KankanPlayerSDK.instance().app());
					strUrl = strUrl.replace(replaceIMEI, IMEI);
				}
				
				strUrl = formatDcmAdUrl(strUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return strUrl;
	}
	
	private static String getRandom() {
		return UUID.randomUUID().toString();
	}
	
	/**
	 * Sends only the queued reports, under the same lock as sendHttpRequest.
	 */
	public static void finish() {
		synchronized (mPreferences) {
			sendQueueReports();
		}
	}
}
