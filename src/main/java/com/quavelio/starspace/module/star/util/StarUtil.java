/*
 * Static helpers for the star module. They read followed stars and VIP star rows from the local
 * database through the DaoManager session. They decide from the global user and those rows whether
 * star content may be read. They also open a purchase prompt leading to ComboSelectActivity, or a
 * WebPageActivity page for a lucky bag.
 */
package com.quavelio.starspace.module.star.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.view.View;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.activity.pay.ComboSelectActivity;
import com.quavelio.starspace.bean.LuckyBag;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.db.DaoManager;
import com.quavelio.starspace.db.VipStarDao;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.module.star.model.Star;

import java.util.ArrayList;
import java.util.List;

import utils.ui.TwoButtonDialog;

public final class StarUtil {

	private StarUtil() {

	}

	public static List<Star> getFoStars(Context context) {
		return DaoManager.getInstance(context).getSession().getStarDao()
				.loadAll();
	}

	/**
	 * Counts STAR rows with a compiled statement; finally closes it even when the query throws,
	 * and the long result is narrowed to int.
	 */
	public static int getFollowStarCount(Context context) {
		SQLiteStatement statement = DaoManager.getInstance(context)
				.getSession().getDatabase()
				.compileStatement("select count(*) from STAR;");
		try {
			long count = statement.simpleQueryForLong();
			return (int) count;
		} finally {
			statement.close();
		}
	}

	/**
	 * A star is VIP when VIP_STAR holds at least one row with a matching star id column; a null
	 * cursor gives false, and the cursor is closed before returning.
	 */
	public static boolean isStarVip(Context context, long starId) {
		Cursor cs = DaoManager.getInstance(context).getSession().getDatabase()
				.query("VIP_STAR", null,
						VipStarDao.Properties.Star_id.columnName + "=?",
						new String[] { Long.toString(starId) }, null, null,
						null);
		boolean isVip = (cs != null && cs.moveToNext());
		if (cs != null) {
			cs.close();
		}
		return isVip;
	}

	public static void showVipDialog(final Context context, long starId,
			String starName, int talkCount, final String functionOne,
			final String functionTwo) {
		TwoButtonDialog dialog = new TwoButtonDialog(context, String.format(
				context.getString(R.string.dia_content_grand_member)),
				new TwoButtonDialog.DialogClickListener() {

					// Only a false flag acts: it opens ComboSelectActivity and reports a pay event
					// with both function labels and the code string "6".
					@Override
					public void onClick(boolean type, View v) {
						if (!type) {
							Intent intent = new Intent(context,
									ComboSelectActivity.class);
							context.startActivity(intent);
							StatApi.reportPayVipEvent(context, functionOne,
									functionTwo, 6 + "", null);
						}

					}
				});
		dialog.show();
	}
	
	/**
	 * Same prompt with a talk count of 1.
	 */
	public static void showVipDialog(final Context context, long starId,
			String starName, final String functionOne,final String functionTwo) {
		showVipDialog(context, starId, starName, 1, functionOne, functionTwo);
	}

	public static boolean starContentReadable() {
		return Global.getUser().isVip() || allContentReadable();
	}

	/**
	 * Uses the per-star VIP row instead of the user's own VIP flag.
	 */
	public static boolean starContentReadable(Context context, long starId) {
		return isStarVip(context, starId) || allContentReadable();
	}

	/**
	 * With no current user the result is false; user type 1 or 2, or role type 1000, unlocks all
	 * content.
	 */
	public static boolean allContentReadable() {
		boolean userReadable = false;
		User user = Global.getUser();
		if (user != null) {
			userReadable = user.getType() == 1
					|| user.roleType == 1000
					|| user.getType() == 2;
		}
		return userReadable;
	}

	public static void openLuckyBag(final Context context, LuckyBag luckyBag) {
		// -1 means no star, so the page gets no star parameter.
		openLuckyBag(context, luckyBag, -1);
	}

	public static void openLuckyBag(final Context context, LuckyBag luckyBag,
			long starId) {
		String content = luckyBag.getRelateContent();
		// The "href=" prefix is stripped, so "href=abc" loads "abc"; any other content, including
		// exactly "href=", is used whole as the URL.
		if (content.startsWith("href=") && content.length() > 5) {
			Intent intent = new Intent(context, WebPageActivity.class);
			intent.putExtra("url", content.substring(5));
			ArrayList<String> params = new ArrayList<String>();
			// With starId 42 params becomes ["starid=42"] and the starId extra is "42"; with -1
			// the list stays empty.
			if (starId != -1) {
				params.add("starid=" + starId);
				intent.putExtra("starId", String.valueOf(starId));
			}
			intent.putStringArrayListExtra("params", params);
			intent.putExtra("hasBtn", 1);
			intent.putExtra("is_luck_bag", true);
			intent.putExtra("from", "xxr");

			context.startActivity(intent);
		} else {
			
			Intent intent = new Intent(context, WebPageActivity.class);
			intent.putExtra("url", content);
			ArrayList<String> params = new ArrayList<String>();
			if (starId != -1) {
				params.add("starid=" + starId);
				intent.putExtra("starId", String.valueOf(starId));
			}
			intent.putStringArrayListExtra("params", params);
			intent.putExtra("hasBtn", 1);
			intent.putExtra("is_luck_bag", true);
			intent.putExtra("from", "xxr");

			context.startActivity(intent);
		}
	}
}
