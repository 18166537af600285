package com.quavelio.starspace.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.activity.pay.ComboSelectActivity;
import com.quavelio.starspace.activity.web.UploadController;
import com.quavelio.starspace.event.H5PayEvent;
import com.quavelio.starspace.event.PayVipEvent;
import com.quavelio.starspace.fragment.LiveActivity;
import com.quavelio.starspace.fragment.PicPlayerFm;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.module.star.select.StarSelectAct;
import com.quavelio.starspace.module.user.request.UserApi;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.MessageHelper;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.PayUtils;
import com.quavelio.starspace.utils.ShareUtil;
import com.quavelio.starspace.utils.encrypteTool.MD5Utils;
import com.quavelio.starspace.utils.version.UpdateVersionUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

import utils.CropImageHandler;
import utils.DeviceUtils;
import utils.ui.ToastUtil;

public class WebPageActivity extends BaseActivity {
	private static final int	FIRST				= 20;
	/**
	 * Intent extra key. When true, a VIP payment event runs the page's pay callback instead of
	 * closing the activity.
	 */
	public static final String	LUCK_BAG			= "is_luck_bag";

	@Bind(R.id.web_view)
	WebView						webView;

	@Bind(R.id.title)
	TitleView					titleview;

	@Bind(R.id.fl_web_root)
	FrameLayout					fl_web_root;

	private CommonEmptyView		commentView;

	@Bind(R.id.pb)
	ProgressBar					pb;

	/**
	 * Names of JavaScript functions the page registers through vstar links. Each is called later
	 * as javascript:name(...), and a null or empty name skips the call.
	 */
	String						url, share4JS, upload4JS, cancel, mStarSelectCallback;

	String						pay4JS;

	private String				title;

	private boolean				refreshMessage;

	boolean						isLuckBag			= false;

	/**
	 * Titles received from the page, in load order. backManager pops the last one when going back
	 * so the bar shows the previous page's title.
	 */
	List<String>				titles				= new LinkedList<String>();

	private boolean				certainTitle;

	/**
	 * Animated progress value from 10 to 100, driven by the handler rather than the WebView's
	 * reported progress.
	 */
	int							tempProgress		= 10;

	String						getJumpkey, getStarId, getReferer, paycb, starId;

	String						from				= "";

	/**
	 * Milliseconds between the final progress steps; computed in onProgressChanged.
	 */
	int							delay				= 1;

	private UploadController	uploader;

	CropImageHandler			cropImageHandler;

	/**
	 * Upload id passed back to the page's upload and cancel callbacks.
	 */
	String						id;

	/**
	 * Message 1 raises the bar one point every 60 ms. At 90 (80 steps, about 4.8 s from 10) it
	 * stops and schedules message 3 ten seconds later, which shows the error view unless
	 * onProgressChanged cancels it first. Message 2 runs the bar to 100 at one point per delay ms,
	 * then hides it. The pb null checks matter because unbind clears the field.
	 */
	Handler						handler				= new Handler() {
															@Override
															public void handleMessage(android.os.Message msg) {
																if (msg.what == 1) {
																	if (pb != null) {
																		tempProgress++;
																		pb.setProgress(tempProgress);
																		if (tempProgress < 30) {
																			handler.sendEmptyMessageDelayed(1, 60);
																		} else if (tempProgress < 90) {
																			handler.sendEmptyMessageDelayed(1, 60);
																		} else {
																			handler.removeMessages(1);
																			handler.sendEmptyMessageDelayed(3, 10000);
																		}
																	}
																} else if (msg.what == 2) {
																	if (pb != null) {
																		if (tempProgress < 100) {
																			tempProgress++;
																			new StringBuilder("tempProgress=").append(tempProgress);
																			pb.setProgress(tempProgress);
																			handler.sendEmptyMessageDelayed(2, delay);
																		} else {
																			pb.setVisibility(View.GONE);
																		}
																	}
																} else if (msg.what == 3) {
																	showNoNetWork();
																}
															}

														};

	private WebChromeClient		webChromeClient		= new WebChromeClient() {

														private boolean	mProgressChanged	= false;

														@Override
														public void onProgressChanged(WebView view, int newProgress) {
															// First callback of a load: shows the bar, drops
															// pending steps and any stall timeout, and restarts
															// the animation from 10.
															if(!mProgressChanged && handler != null) {
																if(pb != null) {
																	pb.setVisibility(View.VISIBLE);
																}	
																handler.removeCallbacksAndMessages(null);
																tempProgress = 10;
																handler.sendEmptyMessage(1);
																mProgressChanged = true;
															}
															// Near completion, cancels the creep and the stall
															// timeout and covers the remaining distance in about
															// 600 ms. For example, at tempProgress 40 the angle
															// is 60, so each step waits 10 ms. Clearing the flag
															// lets the next load restart the animation.
															if (newProgress > 95 && handler != null) {
																handler.removeMessages(1);
																handler.removeMessages(3);
																int angle = 100 - tempProgress;
																if (angle > 0) {
																	delay = 600 / angle;
																	new StringBuilder("delay=").append(delay);
																	handler.sendEmptyMessage(2);
																}
																mProgressChanged = false;
															}
														};

														@Override
														public void onReceivedTitle(WebView view, String title) {

															// Each received title is shown in the bar and pushed
															// onto titles for backManager.
															if (titleview != null) {

																titleview.setTitle(title);
																titles.add(title);

															}

														}

														@Override
														public void onReceivedIcon(WebView view, Bitmap icon) {

														}
													};

	private WebViewClient		webViewClient		= new WebViewClient() {
														@Override
														public boolean shouldOverrideUrlLoading(WebView view, String url) {

															if (url.startsWith("vstar://share")) {

																share(url);

															} else if (url.startsWith("vstar://pay")) {

																pay(url);

															} else if (url.startsWith("vstar://registerAction")) {

																registerAction(url);

															} else if (url.startsWith("vstar://imageReader")) {

																// Created lazily and shared with registerAction,
																// which may already have set its upload and cancel
																// callback names.
																if(uploader == null) {
																	uploader = new UploadController();
																}
																uploader.openImgMedia(WebPageActivity.this, url);

															} else if (url.startsWith("vstar://scene_redirect")) {

																liveToOter(url);

															} else if (url.startsWith("vstar://viewSignedStarList?")) {

																toStarSelect(url);

															} else if (url.startsWith("vstar://imagePreview")) {

																previewImage(url);

															} else if (url.startsWith("vstar://downloadApp?")) {

																loadApp(url);

															} else if (url.startsWith("vstar://thirdpartyPay?")) {

																payAction(url);

															} else if (url.startsWith("vstar://goto?")) {

																// A failure while parsing or launching falls back to
																// default handling instead of returning true.
																try {

																	goToApp(url);
																} catch (Exception e) {
																	return super.shouldOverrideUrlLoading(view, url);
																}

															} else if (url.startsWith("vstar://setBrightness?action")) {
																setScreentLight(url);
															} else {

																return super.shouldOverrideUrlLoading(view, url);
															}
															return true;
														};

														// Set by onReceivedError and read in onPageFinished.
														boolean	is_error	= false;

														@Override
														public void onPageFinished(WebView view, String url) {
															// A late finished event can arrive after
															// destruction, when the view fields are already
															// unbound.
															if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()){
																return;
															}
															
															if (pb != null) {
																pb.setVisibility(View.GONE);
															}

															// The error view replaces the page only if a load
															// error occurred and the network is down. Otherwise,
															// a message refresh requested by the refreshMessage
															// extra runs once.
															if (is_error && !NetworkUtil.isNetworkAvailable(getApplicationContext())) {
																webView.setVisibility(View.INVISIBLE);
																showNoNetWork();
																ToastUtil.show(R.string.net_error_mobile_live);
															} else {
																if (refreshMessage) {
																	MessageHelper.getInstance(getApplicationContext()).asyncFetch();
																	refreshMessage = false;
																}
															}

														};

														@Override
														public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {

															super.onReceivedError(view, req, rerr);
															is_error = true;
														};
													};

	/**
	 * Window brightness saved by setScreentLight before brightening and restored on reset; stays
	 * 0.5 if reset comes first.
	 */
	float						screenBrightness	= .5f;

	/**
	 * Steps back in WebView history when possible and pops the title stack to show the previous
	 * entry. With fewer than two titles the title is left as is, and with no history the activity
	 * finishes.
	 */
	private void backManager() {

		if (webView != null && webView.canGoBack() ) {
			webView.goBack();
			if (titles.size() >= 2) {
				titles.remove(titles.size() - 1);
				String title = titles.get(titles.size() - 1);
				titleview.setTitle(title);

			}
		} else {

			finish();
		}

	}

	/**
	 * Appends each param verbatim and then the jumpkey, joining with '&' if the URL already has a
	 * query and '?' otherwise. For example, "p?q=1" with ["x=1"] gives "p?q=1&x=1&jumpkey=" plus
	 * the key. With null or empty params it gives "p?q=1&jumpkey=" plus the key.
	 */
	private String combineUrl(String url, ArrayList<String> params) {

		StringBuffer mBuffer;
		if (params == null || params.size() == 0) {

			if (url.contains("?")) {
				url += "&jumpkey=" + Global.getJumpKey();
			} else {
				url += "?jumpkey=" + Global.getJumpKey();
			}

			return url;
		}

		if (url.contains("?")) {
			mBuffer = new StringBuffer(url + "&");

		} else {
			mBuffer = new StringBuffer(url + "?");
		}
		for (String s : params) {

			mBuffer.append(s).append("&");
		}
		mBuffer.append("jumpkey=").append(Global.getJumpKey());
		return mBuffer.toString();
	}

	/**
	 * Runs only when the current page's host matches the start URL's host. The "activity" value is
	 * loaded as a class and started, with every query pair as a string extra when more than one
	 * pair exists. The "fragment" value opens through PublicFmActivity with the same pairs in a
	 * Bundle. Both can run for one link, and each failure is swallowed separately.
	 */
	private void goToApp(String url) {
		if (!isFromStartPage(webView)) {
			return;
		}
		HashMap<String, String> map = regularURL(url);
		String clazzName = map.get("activity");
		try {

			if (!TextUtils.isEmpty(clazzName)) {

				Intent intent = new Intent(getApplicationContext(), Class.forName(clazzName));
				if (map.size() > 1) {
					for (String key : map.keySet()) {
						intent.putExtra(key, map.get(key));
					}
				}

				startActivity(intent);

			}
		} catch (Exception e) {
			new StringBuilder("class ->").append(clazzName).append("not found");

		}

		try {
			String fragmentName = map.get("fragment");
			if (!TextUtils.isEmpty(fragmentName)) {
				Bundle mBundle = new Bundle();
				if (map.size() > 1) {
					for (String key : map.keySet()) {
						mBundle.putString(key, map.get(key));
					}
				}
				PublicFmActivity.openFragmentName(this, fragmentName, mBundle);
			}
		} catch (Exception e) {
			new StringBuilder("class ->").append(clazzName).append("not found");
		}

	}

	/**
	 * Compares hosts without regard to case and returns false if either URL is missing or the
	 * start URL has no host. Gates goToApp, loadApp, and the jumpkey, encryption key and device id
	 * sent in registerAction.
	 */
	private boolean isFromStartPage(WebView view) {
		String current = view == null ? null : view.getUrl();
		if (current == null || url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(current).getHost());
	}

	private void initData() {

		titleview.setBtnLeftOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backManager();
			}
		});

		// The url extra must be present, since equals is called on it directly below.
		Intent i = getIntent();
		url = i.getStringExtra("url");

		// One fixed address triggers an immediate message fetch.
		if (url.equals("http://h5.example/app/eventslist.html")) {

			MessageHelper.getInstance(getApplicationContext()).asyncFetch();
		}

		title = i.getStringExtra("title");
		starId = i.getStringExtra("starId");

		isLuckBag = i.getBooleanExtra(LUCK_BAG, false);
		refreshMessage = i.getBooleanExtra("refreshMessage", false);
		from = i.getStringExtra("from");

		ArrayList<String> params = i.getStringArrayListExtra("params");

		// The combined address is both what loads and what isFromStartPage compares against.
		url = combineUrl(url, params);

		WebSettings mWebSetting = webView.getSettings();
		if (mWebSetting != null) {
			mWebSetting.setAllowContentAccess(true);
			mWebSetting.setAppCacheEnabled(true);
			mWebSetting.setSupportZoom(true);
			mWebSetting.setUseWideViewPort(true);
			mWebSetting.setJavaScriptEnabled(true);

			// Appends " vstar/" plus the app version to the default user agent.
			String userAgent = webView.getSettings().getUserAgentString();
			String str = " vstar/" + UpdateVersionUtils.getVersionInfo(getApplicationContext());
			webView.getSettings().setUserAgentString(userAgent + str);

		}

		initLoadingView(url);

		if (title != null) {
			certainTitle = true;
			titleview.setTitle(title);
		} else {
			titleview.setTitle(" ");

		}

		// Clears and disables caching so every load fetches fresh content.
		webView.clearCache(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(webViewClient);

		webView.setWebChromeClient(webChromeClient);

		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {

			webView.loadUrl(url);
		} else {
			webView.setVisibility(View.INVISIBLE);
			showNoNetWork();

		}

	}

	/**
	 * Adds a hidden CommonEmptyView to the page root. Its refresh reloads the captured URL when
	 * the network is back, or shows the error again. It must run before showNoNetWork, which uses
	 * commentView.
	 */
	private void initLoadingView(final String url) {
		commentView = new CommonEmptyView(getApplicationContext());
		fl_web_root.addView(commentView);
		commentView.setVisibility(View.GONE);
		commentView.setRefreshListener(new CommonEmptyView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (!TextUtils.isEmpty(url)) {
					if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
						webView.clearCache(true);
						webView.loadUrl(url);
						webView.setVisibility(View.VISIBLE);
						commentView.setVisibility(View.GONE);
					} else {
						webView.setVisibility(View.INVISIBLE);
						showNoNetWork();

					}
				}
			}
		});
	}

	/**
	 * Opens LiveActivity only when both starId and scene_id are present in the link.
	 */
	private void liveToOter(String url) {

		HashMap<String, String> mHashMap = regularURL(url);
		String starId = mHashMap.get("starId");
		String roomId = mHashMap.get("scene_id");

		Intent mIntent;
		if (!TextUtils.isEmpty(starId) && !TextUtils.isEmpty(roomId)) {

			mIntent = new Intent(getApplicationContext(), LiveActivity.class);
			mIntent.putExtra("liveFromStr", "appH5");
			mIntent.putExtra("videoId", roomId);

			mIntent.putExtra("starId", starId);
			startActivity(mIntent);

		}

	}

	/**
	 * Skipped unless the current page shares the start host. Otherwise it passes the "url" value
	 * to UpdateVersionUtils.loadAPP and shows a toast.
	 */
	private void loadApp(String url) {

		if (!isFromStartPage(webView)) {
			return;
		}
		HashMap<String, String> mhHashMap = regularURL(url);
		String mStr = mhHashMap.get("url");

		UpdateVersionUtils.loadAPP(SZApp.getAppContext(), mStr);
		ToastUtil.show(R.string.load_background);


	}

	/**
	 * Passes only a URL, so the title bar shows whatever title the page reports.
	 */
	public static void openH5(Context context, String url) {

		Intent i = new Intent(context, WebPageActivity.class);
		i.putExtra("url", url);
		context.startActivity(i);
	}

	@Override
	public void onBackPressed() {

		backManager();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_page);

		// Views must be bound before initData, which uses webView, titleview and fl_web_root.
		ButterKnife.bind(this);

		initData();
		EventBus.getDefault().register(this);
	}

	/**
	 * The WebView is paused, detached from its parent and destroyed before the field is cleared.
	 * Then EventBus and the view bindings are released, all cookies are removed, and pending
	 * handler messages are dropped so no progress step or stall timeout runs afterwards.
	 */
	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.onPause();
			webView.removeAllViews();
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy();
		}
		webView = null;
		EventBus.getDefault().unregister(this);
		ButterKnife.unbind(this);
		CookieManager.getInstance().removeAllCookie();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	/**
	 * Calls the page function named by method with a one-entry JSON object as a quoted string. For
	 * example, passData("f", "starId", "7") loads javascript:f('{"starId":"7"}'). An empty method
	 * skips the call, so unregistered callbacks cost nothing.
	 */
	private void passData(String method, String key, String value) {

		if (!TextUtils.isEmpty(method)) {

			JSONObject object = new JSONObject();
			try {
				object.put(key, value);
			} catch (Exception e) {

			}

			webView.loadUrl("javascript:" + method + "('" + object.toString() + "')");
		}
	}

	/**
	 * Like passData but with several pairs matched by index. If an exception occurs, the call
	 * still goes out with the pairs added so far.
	 */
	private void passDatas(String method, String[] keys, String[] values) {

		if (!TextUtils.isEmpty(method)) {

			JSONObject object = new JSONObject();
			try {
				for (int i = 0; i < keys.length; i++) {
					object.put(keys[i], values[i]);
				}

			} catch (Exception e) {
				e.getMessage();
			}

			webView.loadUrl("javascript:" + method + "('" + object.toString() + "')");
		}
	}

	/**
	 * Opens ComboSelectActivity. refId is URL-decoded, isRenew "1" sets has_buy, and starUserId is
	 * passed as a long only when it parses; a missing or bad number is simply omitted. A payment
	 * statistic is reported after starting.
	 */
	private void pay(String url) {

		HashMap<String, String> params = regularURL(url);
		Intent mIntent = new Intent(getApplicationContext(), ComboSelectActivity.class);
		String refId = params.get("refId");
		if (!TextUtils.isEmpty(refId)) {
			refId = Uri.decode(refId);
			mIntent.putExtra("refId", refId);
		}
		String is_renew = params.get("isRenew");
		if (!TextUtils.isEmpty(is_renew)) {
			if (is_renew.equals("1")) {
				mIntent.putExtra("has_buy", true);
			}
		}
		try {

			long starId = Long.parseLong(params.get("starUserId"));
			mIntent.putExtra("starId", starId);
		} catch (Exception e) {

		}

		startActivity(mIntent);
		StatApi.reportPayVipEvent(this,"grzx","h5","6",null);

	}

	/**
	 * Stores the page's cb for the later H5PayEvent and decodes params. It passes them to
	 * PayUtils.H5PayZFB for type "N1" or H5PayWX for "W1"; any other type does nothing. type must
	 * be present.
	 */
	private void payAction(String url) {

		HashMap<String, String> params = regularURL(url);
		String type = params.get("type");
		paycb = params.get("cb");
		String paParams = Uri.decode(params.get("params"));
		PayUtils payUtils = new PayUtils();
		if (type.equals("N1")) {

			payUtils.H5PayZFB(paParams, this);
		} else if (type.equals("W1")) {

			payUtils.H5PayWX(paParams);
		}

	}

	/**
	 * imgList is a comma-separated list and index the starting position; both must be present.
	 */
	private void previewImage(String url) {

		String imgList = Uri.parse(url).getQueryParameter("imgList");
		String index = Uri.parse(url).getQueryParameter("index");

		PicPlayerFm.show(this, imgList.split(","), Integer.parseInt(index));
	}

	/**
	 * Records callback names the page registers. A share callback adds a right title button that
	 * invokes it, and closeShare hides that button. Jumpkey, encryption key and device id go out
	 * only when the page shares the start URL's host, while starId and the from referer go out
	 * whenever requested. An uploadImage name configures the shared UploadController.
	 */
	private void registerAction(String url) {

		HashMap<String, String> params = regularURL(url);
		share4JS = params.get("share");
		if (share4JS != null) {
			titleview.setBtnRight(R.drawable.app_more_selector);
			titleview.setBtnRightOnClick(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					shareCallback();
				}
			});
		}

		if (!TextUtils.isEmpty(params.get("closeShare"))) {

			titleview.hideRightBtn();
		}

		pay4JS = params.get("pay");

		upload4JS = params.get("uploadImage");
		cancel = params.get("cancel");
		getJumpkey = params.get("getJumpkey");
		getStarId = params.get("getStarId");
		getReferer = params.get("getReferer");
		String encrypt = params.get("encrypt");
		String deviceId = params.get("getDeviceId");
		boolean trusted = isFromStartPage(webView);
		if (trusted) {
			passData(getJumpkey, "jumpkey", Global.getJumpKey());
			passData(encrypt, "encryptionKey", MD5Utils.getRequestStr());
		}

		passData(getStarId, "starId", starId);

		if (trusted) {
			passData(deviceId, "id", DeviceUtils.getDeviceUuid(getApplicationContext()));
		}

		if (!TextUtils.isEmpty(getReferer)) {
			webView.loadUrl("javascript:" + getReferer + "('" + from + "')");
		}

		if (!TextUtils.isEmpty(upload4JS)) {
			if(uploader == null) {
				uploader = new UploadController();
			}
			uploader.setUploadKey(upload4JS);
			uploader.setCancelKey(cancel);
		}

	}

	/**
	 * "brighten" saves the window's current brightness and sets it to full; "reset" restores the
	 * saved value. action must be present.
	 */
	private void setScreentLight(String url) {

		HashMap<String, String> params = regularURL(url);
		String action = params.get("action");
		if (action.equals("brighten")) {

			// 设备当前亮度
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			screenBrightness = lp.screenBrightness;
			lp.screenBrightness = 1.0f;
			getWindow().setAttributes(lp);
		}

		if (action.equals("reset")) {

			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.screenBrightness = screenBrightness;
			getWindow().setAttributes(lp);

		}

	}

	private void share(String url) {

		HashMap<String, String> params = regularURL(url);
		ShareUtil.share(this, Uri.decode(params.get("title")), Uri.decode(params.get("content")), Uri.decode(params.get("img")), Uri.decode(params.get("url")), false);

	}

	/**
	 * Acts only while webView is still set: shows the error view, stops loading and hides the bar.
	 */
	private void showNoNetWork() {

		if (webView != null) {
			commentView.resume();
			commentView.showError();
			webView.stopLoading();
			pb.setVisibility(View.GONE);
		}

	}

	/**
	 * Remembers the page's callback and opens star selection; onResume calls it when the user
	 * returns.
	 */
	private void toStarSelect(String url) {

		HashMap<String, String> params = regularURL(url);
		mStarSelectCallback = params.get("callback");
		startActivity(new Intent(getApplicationContext(), StarSelectAct.class));

	}

	/**
	 * Uploads a cropped bitmap and reports the response text, or a cancel, to the page with the
	 * current id.
	 */
	private void uploadPic(Bitmap bitmap) {

		UserApi.uploadH5Pic(bitmap, new StringCallback() {

			@Override
			public void onError(Call call, Exception e) {
				uploadCacel(id);
			}

			@Override
			public void onResponse(String arg1) {

				uploadCallback(id, arg1);
			}
		});
	}

	/**
	 * A null result tells the page the upload was cancelled. Codes 18 and 19 form the crop flow: a
	 * picked image (18) is cropped, and the crop result (19) is uploaded. Code 1 with result 100
	 * hands a path list to the UploadController, which receives the count before the upload.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (data == null) {
			uploadCacel(id);

		} else if (requestCode == 18 || requestCode == 19) {

			if (resultCode == RESULT_OK) {

				Bitmap bitmap;
				switch (requestCode) {
					case 17:
						if (cropImageHandler.imageUri != null) {
							cropImageHandler.startCrop(cropImageHandler.imageUri);
						}
						bitmap = null;
						break;
					case 18:
						if (data != null && data.getData() != null) {
							cropImageHandler.imageUri = data.getData();
							cropImageHandler.startCrop(data.getData());
						}
						bitmap = null;
						break;
					case 19:
						bitmap = cropImageHandler.getCroppedBitmap(data);
						break;
					default:
						bitmap = null;
						break;
				}
				if (bitmap != null) {

					uploadPic(bitmap);
				}
			}
		} else {

			if (requestCode == 1 && resultCode == 100) {

				if(uploader != null) {
					ArrayList<String> mList = data.getStringArrayListExtra("data");

					if (mList != null) {
						int size = mList.size();
						uploader.uploadStart(webView,size);
						uploader.uploadPic(webView, mList);

					}
				}
			}
		}

	}

	/**
	 * Once VIP payment finishes, lucky bag mode runs the page's pay callback; otherwise the
	 * activity closes.
	 */
	public void onEvent(PayVipEvent event) {

		if (isLuckBag) {

			paySuccess();
		} else {
			finish();
		}

	};

	/**
	 * Sends the third-party payment result to the cb stored in payAction as the keys rtn and type.
	 * Runs on the main thread because it loads JavaScript into the WebView.
	 */
	public void onEventMainThread(H5PayEvent event) {

		if (TextUtils.isEmpty(paycb)) {

			return;
		}

		passDatas(paycb, new String[] { "rtn", "type" }, new String[] { event.payRes + "", event.type });

	}

	/**
	 * Once set, the star selection callback runs on every resume, since this class never clears
	 * the field.
	 */
	@Override
	protected void onResume() {
		if (!TextUtils.isEmpty(mStarSelectCallback)) {

			webView.loadUrl("javascript:" + mStarSelectCallback + "()");
		}
		super.onResume();
	}

	public void paySuccess() {
		if (!TextUtils.isEmpty(pay4JS)) {

			webView.loadUrl("javascript:" + pay4JS + "()");
		}
	}

	public HashMap<String, String> regularURL(String url) {

		HashMap<String, String> params = new HashMap<String, String>();
		if (url.contains("&")) {

			String mStr = url.substring(url.indexOf("?") + 1, url.length());
			String[] mStrings = mStr.split("&");
			for (String string : mStrings) {
				String[] sts = string.split("=");
				if (sts.length == 1) {
					params.put(sts[0], "");
				} else {
					params.put(sts[0], sts[1]);
				}
			}
		} else {
			String mStr = url.substring(url.indexOf("?") + 1, url.length());
			String[] sts = mStr.split("=");
			params.put(sts[0], sts.length == 1 ? "" : sts[1]);

		}

		return params;
	}

	/**
	 * Invoked by the right title button added in registerAction.
	 */
	public void shareCallback() {
		if (!TextUtils.isEmpty(share4JS)) {

			webView.loadUrl("javascript:" + share4JS + "()");
		}
	}

	/**
	 * Tells the page the upload with this id was cancelled, if it registered a cancel callback.
	 */
	public void uploadCacel(String id) {
		if (!TextUtils.isEmpty(cancel)) {

			webView.loadUrl("javascript:" + cancel + "('" + id + "')");
		}
	}

	/**
	 * Calls the page's upload callback with the id and the server response as two string
	 * arguments.
	 */
	public void uploadCallback(String id, String result) {

		if (!TextUtils.isEmpty(upload4JS)) {

			String arg = "javascript:" + upload4JS + "('" + id + "','" + result + "')";
			webView.loadUrl(arg);

		}
	}
}
