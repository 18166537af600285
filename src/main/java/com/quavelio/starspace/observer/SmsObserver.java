package com.quavelio.starspace.observer;

import android.app.Activity;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.UiThread;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsObserver extends ContentObserver {
	private final String TEMPLATE = "【示例应用】";
	private Activity mActivity;
	private OnReceivedCodeListener mCodeListener;

	@UiThread
	public SmsObserver(Activity activity, Handler handler, OnReceivedCodeListener listener) {
		super(handler);
		mActivity = activity;
		mCodeListener = listener;

	}

	// returns the first six-digit number in the message, or "" if none
	private String extractVerifyCode(String content) {

		Pattern continuousNumberPattern = Pattern.compile("\\d{6}");
		Matcher m = continuousNumberPattern.matcher(content);
		return m.find() ? m.group() : "";
	}

	@Override
	public void onChange(boolean selfChange) {


		Uri uri = Uri.parse("content://sms/inbox");
		String[] projection = {"_id", "address", "body"};
		String selection = "read=?";
		String[] selectionArgs = new String[]{"0"};

		try {
			Cursor cusor = mActivity.managedQuery(uri, projection, selection, selectionArgs, "date desc");

			if (cusor != null && cusor.getCount() > 0) {
				cusor.moveToFirst();
				String smsbody = cusor.getString(cusor.getColumnIndex("body"));
				if (smsbody.contains(TEMPLATE)) {
					String code = extractVerifyCode(smsbody);
					if (null != mCodeListener) {
						mCodeListener.onReceivedCode(code);//回调用户 拿到验证码
					}
				}

				ContentValues values = new ContentValues();
				values.put("read", "1"); //修改短信为已读模式
				mActivity.getContentResolver().update(uri, values, "_id=?", new String[]{String.valueOf(cusor.getInt(0))});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface OnReceivedCodeListener {
		void onReceivedCode(String code);
	}
}
