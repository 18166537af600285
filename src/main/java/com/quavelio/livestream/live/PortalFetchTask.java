/*
 * Fetches the session portal over HTTP on a background thread and applies the reply. On success it
 * stores the magic and ping intervals on the session, sets ServerAddress from the endpoint and
 * starts the socket connection. A non-200 status, a nonzero rnt, a missing field or any exception
 * schedules another attempt in 5 seconds.
 */
package com.quavelio.livestream.live;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import com.quavelio.livestream.message.ServerAddress;

class PortalFetchTask implements Runnable {
	final LiveSession session;
	private final int uid;
	private final String sessionId;
	private final String sessionNumber;

	PortalFetchTask(LiveSession session, int uid, String sessionId, String sessionNumber) {
		this.session = session;
		this.uid = uid;
		this.sessionId = sessionId;
		this.sessionNumber = sessionNumber;
	}

	@Override
	public void run() {
		String url = "http://203.0.113.10:59799/portal?uid=" + uid
				+ "&session=" + sessionId + "&sn=" + sessionNumber;
		HttpGet get = new HttpGet(url);
		HttpClient hc = new DefaultHttpClient();
		// Allows 3 s to connect and 4 s between reads; a timeout throws and ends in a retry.
		hc.getParams().setParameter("http.connection.timeout", 3000);
		hc.getParams().setParameter("http.socket.timeout", 4000);
		try {
			HttpResponse response = hc.execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {
				InputStream is = response.getEntity().getContent();
				BufferedReader br = new BufferedReader(
						new InputStreamReader(is));
				String line;
				String res = "";
				while ((line = br.readLine()) != null) {
					res += line;
				}
				br.close();
				JSONObject json = new JSONObject(res);
				int ret = json.getInt("rnt");
				if (ret == 0) {
					String endPoint = json.getString("endpoint");
					session.magic = json.getString("magic");
					session.pingInterval = json.getInt("pinterval");
					session.pingIntervalMulti = json.getInt("pinterval2");
					// endpoint has the form host:port, so gate:7000 gives host gate and port 7000.
					// Without a colon, sp[1] throws and the catch below schedules a retry.
					String[] sp = endPoint.split(":");
					ServerAddress.host = sp[0];
					ServerAddress.port = Integer.parseInt(sp[1]);
					// Must come after ServerAddress is set, because ConnectTask reads it when it
					// connects.
					session.connectMessageClient();
				} else {
					session.scheduleRetry(uid, sessionId, sessionNumber);
				}
			} else {
				session.scheduleRetry(uid, sessionId, sessionNumber);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			session.scheduleRetry(uid, sessionId, sessionNumber);
		} finally {
			// Shuts the client's connections down on every path, success and retry alike.
			hc.getConnectionManager().shutdown();
		}
	}
}
